/*
 * Plain holder for a package record. Every scalar field is a String with a getter and setter, and
 * nothing is converted or checked. A nested Cities object, reached through getCities and
 * setCities, holds a set of string slots named by numbers. Fields start as null and stay null
 * until set.
 */
package com.telnevik.app.adapter;

/**
 * No constructor is declared, so the default one leaves every field null.
 */
public class Message {
    /**
     * Kept as text like every field here, so an id with leading zeros keeps them and comparisons
     * must use equals rather than ==.
     */
    private String id;
    private String name;
    private String slug;
    private String tourCode;
    private String packageType;
    private String offerBy;
    private String duration;
    private String categoryId;
    /**
     * The two allowed flags are strings, not booleans; whatever text is set is returned as-is, and
     * its meaning is left to callers.
     */
    private String childAllowed;
    private String infantAllowed;
    private String description;
    private String image;
    private String crescentrating;
    private String halalAmenity;
    private String hotelUsed;
    private String supplierName;
    private String supplierCurrencyId;
    private String supplierCode;
    /**
     * validFrom and validTo are raw strings; nothing parses them or checks that one comes before
     * the other.
     */
    private String validFrom;
    private String validTo;
    private String unpublishDate;
    private String minDayTourStart;
    private String departure;
    /**
     * currencyId, supplierCurrencyId and currency are stored independently, and setting one never
     * changes the others.
     */
    private String currencyId;
    private String destinationType;
    private String departureType;
    private String metaTitle;
    private String metaDescription;
    private String metaKeyword;
    /**
     * isPublished, status, isFeatured and expiredStatus are held as text; no set of allowed values
     * is enforced here.
     */
    private String isPublished;
    private String status;
    private String createdTime;
    private String updatedTime;
    private String isFeatured;
    private String cityId;
    private String countryId;
    private String halalFacility;
    private String onRequest;
    private String recommendedBy;
    private String expiredStatus;
    private String currency;
    /**
     * The price is text, so arithmetic needs parsing by the caller, which must also handle null
     * when it was never set.
     */
    private String price;

    /**
     * Null until setCities is called, so callers of getCities must allow for null.
     */
    private Cities cities;

    /**
     * Returns the held object itself, so changes made through it show in this Message.
     */
    public Cities  getCities() {
        return cities;
    }

    /**
     * Stores the reference it is given; null is accepted and clears the value.
     */
    public void setCities(Cities cities) {
        this.cities = cities;
    }


    /**
     *
     * @return
     * The id
     */
    public String getId() {
        // Null until setId is called.
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        // No null or format check; any string, including null, replaces the old value.
        this.id = id;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The slug
     */
    public String getSlug() {
        return slug;
    }

    /**
     *
     * @param slug
     * The slug
     */
    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     *
     * @return
     * The tourCode
     */
    public String getTourCode() {
        return tourCode;
    }

    /**
     *
     * @param tourCode
     * The tourCode
     */
    public void setTourCode(String tourCode) {
        this.tourCode = tourCode;
    }

    /**
     *
     * @return
     * The packageType
     */
    public String getPackageType() {
        return packageType;
    }

    /**
     *
     * @param packageType
     * The packageType
     */
    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    /**
     *
     * @return
     * The offerBy
     */
    public String getOfferBy() {
        return offerBy;
    }

    /**
     *
     * @param offerBy
     * The offerBy
     */
    public void setOfferBy(String offerBy) {
        this.offerBy = offerBy;
    }

    /**
     *
     * @return
     * The duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     *
     * @param duration
     * The duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     *
     * @return
     * The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     *
     * @param categoryId
     * The categoryId
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     *
     * @return
     * The childAllowed
     */
    public String getChildAllowed() {
        return childAllowed;
    }

    /**
     *
     * @param childAllowed
     * The childAllowed
     */
    public void setChildAllowed(String childAllowed) {
        this.childAllowed = childAllowed;
    }

    /**
     *
     * @return
     * The infantAllowed
     */
    public String getInfantAllowed() {
        return infantAllowed;
    }

    /**
     *
     * @param infantAllowed
     * The infantAllowed
     */
    public void setInfantAllowed(String infantAllowed) {
        this.infantAllowed = infantAllowed;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        // Returned exactly as stored, with no trimming.
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The image
     */
    public String getImage() {
        return image;
    }

    /**
     *
     * @param image
     * The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     *
     * @return
     * The crescentrating
     */
    public String getCrescentrating() {
        return crescentrating;
    }

    /**
     *
     * @param crescentrating
     * The crescentrating
     */
    public void setCrescentrating(String crescentrating) {
        this.crescentrating = crescentrating;
    }

    /**
     *
     * @return
     * The halalAmenity
     */
    public String getHalalAmenity() {
        return halalAmenity;
    }

    /**
     *
     * @param halalAmenity
     * The halalAmenity
     */
    public void setHalalAmenity(String halalAmenity) {
        this.halalAmenity = halalAmenity;
    }

    /**
     *
     * @return
     * The hotelUsed
     */
    public String getHotelUsed() {
        return hotelUsed;
    }

    /**
     *
     * @param hotelUsed
     * The hotelUsed
     */
    public void setHotelUsed(String hotelUsed) {
        this.hotelUsed = hotelUsed;
    }

    /**
     *
     * @return
     * The supplierName
     */
    public String getSupplierName() {
        return supplierName;
    }

    /**
     *
     * @param supplierName
     * The supplierName
     */
    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     *
     * @return
     * The supplierCurrencyId
     */
    public String getSupplierCurrencyId() {
        return supplierCurrencyId;
    }

    /**
     *
     * @param supplierCurrencyId
     * The supplierCurrencyId
     */
    public void setSupplierCurrencyId(String supplierCurrencyId) {
        this.supplierCurrencyId = supplierCurrencyId;
    }

    /**
     *
     * @return
     * The supplierCode
     */
    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     *
     * @param supplierCode
     * The supplierCode
     */
    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     *
     * @return
     * The validFrom
     */
    public String getValidFrom() {
        return validFrom;
    }

    /**
     *
     * @param validFrom
     * The validFrom
     */
    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    /**
     *
     * @return
     * The validTo
     */
    public String getValidTo() {
        return validTo;
    }

    /**
     *
     * @param validTo
     * The validTo
     */
    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    /**
     *
     * @return
     * The unpublishDate
     */
    public String getUnpublishDate() {
        return unpublishDate;
    }

    /**
     *
     * @param unpublishDate
     * The unpublishDate
     */
    public void setUnpublishDate(String unpublishDate) {
        this.unpublishDate = unpublishDate;
    }

    /**
     *
     * @return
     * The minDayTourStart
     */
    public String getMinDayTourStart() {
        return minDayTourStart;
    }

    /**
     *
     * @param minDayTourStart
     * The minDayTourStart
     */
    public void setMinDayTourStart(String minDayTourStart) {
        this.minDayTourStart = minDayTourStart;
    }

    /**
     *
     * @return
     * The departure
     */
    public String getDeparture() {
        return departure;
    }

    /**
     *
     * @param departure
     * The departure
     */
    public void setDeparture(String departure) {
        this.departure = departure;
    }

    /**
     *
     * @return
     * The currencyId
     */
    public String getCurrencyId() {
        return currencyId;
    }

    /**
     *
     * @param currencyId
     * The currencyId
     */
    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    /**
     *
     * @return
     * The destinationType
     */
    public String getDestinationType() {
        return destinationType;
    }

    /**
     *
     * @param destinationType
     * The destinationType
     */
    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    /**
     *
     * @return
     * The departureType
     */
    public String getDepartureType() {
        return departureType;
    }

    /**
     *
     * @param departureType
     * The departureType
     */
    public void setDepartureType(String departureType) {
        this.departureType = departureType;
    }

    /**
     *
     * @return
     * The metaTitle
     */
    public String getMetaTitle() {
        return metaTitle;
    }

    /**
     *
     * @param metaTitle
     * The metaTitle
     */
    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    /**
     *
     * @return
     * The metaDescription
     */
    public String getMetaDescription() {
        return metaDescription;
    }

    /**
     *
     * @param metaDescription
     * The metaDescription
     */
    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    /**
     *
     * @return
     * The metaKeyword
     */
    public String getMetaKeyword() {
        return metaKeyword;
    }

    /**
     *
     * @param metaKeyword
     * The metaKeyword
     */
    public void setMetaKeyword(String metaKeyword) {
        this.metaKeyword = metaKeyword;
    }

    /**
     *
     * @return
     * The isPublished
     */
    public String getIsPublished() {
        // Returns the stored text, not a boolean, so callers must compare strings.
        return isPublished;
    }

    /**
     *
     * @param isPublished
     * The isPublished
     */
    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The createdTime
     */
    public String getCreatedTime() {
        return createdTime;
    }

    /**
     *
     * @param createdTime
     * The createdTime
     */
    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     *
     * @return
     * The updatedTime
     */
    public String getUpdatedTime() {
        return updatedTime;
    }

    /**
     *
     * @param updatedTime
     * The updatedTime
     */
    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     *
     * @return
     * The isFeatured
     */
    public String getIsFeatured() {
        return isFeatured;
    }

    /**
     *
     * @param isFeatured
     * The isFeatured
     */
    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    /**
     *
     * @return
     * The cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     *
     * @param cityId
     * The cityId
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     *
     * @return
     * The countryId
     */
    public String getCountryId() {
        return countryId;
    }

    /**
     *
     * @param countryId
     * The countryId
     */
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    /**
     *
     * @return
     * The halalFacility
     */
    public String getHalalFacility() {
        return halalFacility;
    }

    /**
     *
     * @param halalFacility
     * The halalFacility
     */
    public void setHalalFacility(String halalFacility) {
        this.halalFacility = halalFacility;
    }

    /**
     *
     * @return
     * The onRequest
     */
    public String getOnRequest() {
        return onRequest;
    }

    /**
     *
     * @param onRequest
     * The onRequest
     */
    public void setOnRequest(String onRequest) {
        this.onRequest = onRequest;
    }

    /**
     *
     * @return
     * The recommendedBy
     */
    public String getRecommendedBy() {
        return recommendedBy;
    }

    /**
     *
     * @param recommendedBy
     * The recommendedBy
     */
    public void setRecommendedBy(String recommendedBy) {
        this.recommendedBy = recommendedBy;
    }

    /**
     *
     * @return
     * The expiredStatus
     */
    public String getExpiredStatus() {
        return expiredStatus;
    }

    /**
     *
     * @param expiredStatus
     * The expiredStatus
     */
    public void setExpiredStatus(String expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    /**
     *
     * @return
     * The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     *
     * @param currency
     * The currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     *
     * @return
     * The price
     */
    public String getPrice() {
        // Null until setPrice is called; callers must check before parsing.
        return price;
    }

    /**
     *
     * @param price
     * The price
     */
    public void setPrice(String price) {
        this.price = price;
    }




    /**
     * A non-static inner class, so creating one needs an enclosing Message (message.new Cities())
     * and each instance keeps a hidden reference to that Message.
     */
    public class Cities {

        /**
         * Each name starts with an underscore because a Java identifier cannot begin with a digit;
         * the getters and setters drop the underscore.
         */
        private String _2671576;
        private String _94996;
        private String _89574;
        private String _101579;
        private String _2231099;
        private String _2222251;
        private String _716880;
        private String _713900;
        private String _705436;
        private String _1240261;
        private String _1217214;
        private String _716583;
        private String _73635;
        private String _1273448;
        private String _1246436;
        private String _1230653;
        private String _1236317;

        /**
         * Leaves every slot null.
         */
        public Cities() {
        }

        /**
         * Arguments are assigned in the same order the fields are declared. Since all are String,
         * swapping two arguments compiles but silently fills the wrong slots.
         */
        public Cities(String _2671576, String _94996, String _89574, String _101579, String _2231099, String _2222251, String _716880, String _713900, String _705436, String _1240261, String _1217214, String _716583, String _73635, String _1273448, String _1246436, String _1230653, String _1236317) {
            this._2671576 = _2671576;
            this._94996 = _94996;
            this._89574 = _89574;
            this._101579 = _101579;
            this._2231099 = _2231099;
            this._2222251 = _2222251;
            this._716880 = _716880;
            this._713900 = _713900;
            this._705436 = _705436;
            this._1240261 = _1240261;
            this._1217214 = _1217214;
            this._716583 = _716583;
            this._73635 = _73635;
            this._1273448 = _1273448;
            this._1246436 = _1246436;
            this._1230653 = _1230653;
            this._1236317 = _1236317;
        }

        /**
         *
         * @return
         * The _2671576
         */
        public String get2671576() {
            // Null unless set through the full constructor or the setter.
            return _2671576;
        }

        /**
         *
         * @param _2671576
         * The 2671576
         */
        public void set2671576(String _2671576) {
            // Overwrites without checks, so null clears the slot.
            this._2671576 = _2671576;
        }

        /**
         *
         * @return
         * The _94996
         */
        public String get94996() {
            return _94996;
        }

        /**
         *
         * @param _94996
         * The 94996
         */
        public void set94996(String _94996) {
            this._94996 = _94996;
        }

        /**
         *
         * @return
         * The _89574
         */
        public String get89574() {
            return _89574;
        }

        /**
         *
         * @param _89574
         * The 89574
         */
        public void set89574(String _89574) {
            this._89574 = _89574;
        }

        /**
         *
         * @return
         * The _101579
         */
        public String get101579() {
            return _101579;
        }

        /**
         *
         * @param _101579
         * The 101579
         */
        public void set101579(String _101579) {
            this._101579 = _101579;
        }

        /**
         *
         * @return
         * The _2231099
         */
        public String get2231099() {
            return _2231099;
        }

        /**
         *
         * @param _2231099
         * The 2231099
         */
        public void set2231099(String _2231099) {
            this._2231099 = _2231099;
        }

        /**
         *
         * @return
         * The _2222251
         */
        public String get2222251() {
            return _2222251;
        }

        /**
         *
         * @param _2222251
         * The 2222251
         */
        public void set2222251(String _2222251) {
            this._2222251 = _2222251;
        }

        /**
         *
         * @return
         * The _716880
         */
        public String get716880() {
            return _716880;
        }

        /**
         *
         * @param _716880
         * The 716880
         */
        public void set716880(String _716880) {
            this._716880 = _716880;
        }

        /**
         *
         * @return
         * The _713900
         */
        public String get713900() {
            return _713900;
        }

        /**
         *
         * @param _713900
         * The 713900
         */
        public void set713900(String _713900) {
            this._713900 = _713900;
        }

        /**
         *
         * @return
         * The _705436
         */
        public String get705436() {
            return _705436;
        }

        /**
         *
         * @param _705436
         * The 705436
         */
        public void set705436(String _705436) {
            this._705436 = _705436;
        }

        /**
         *
         * @return
         * The _1240261
         */
        public String get1240261() {
            return _1240261;
        }

        /**
         *
         * @param _1240261
         * The 1240261
         */
        public void set1240261(String _1240261) {
            this._1240261 = _1240261;
        }

        /**
         *
         * @return
         * The _1217214
         */
        public String get1217214() {
            return _1217214;
        }

        /**
         *
         * @param _1217214
         * The 1217214
         */
        public void set1217214(String _1217214) {
            this._1217214 = _1217214;
        }

        /**
         *
         * @return
         * The _716583
         */
        public String get716583() {
            return _716583;
        }

        /**
         *
         * @param _716583
         * The 716583
         */
        public void set716583(String _716583) {
            this._716583 = _716583;
        }

        /**
         *
         * @return
         * The _73635
         */
        public String get73635() {
            return _73635;
        }

        /**
         *
         * @param _73635
         * The 73635
         */
        public void set73635(String _73635) {
            this._73635 = _73635;
        }

        /**
         *
         * @return
         * The _1273448
         */
        public String get1273448() {
            return _1273448;
        }

        /**
         *
         * @param _1273448
         * The 1273448
         */
        public void set1273448(String _1273448) {
            this._1273448 = _1273448;
        }

        /**
         *
         * @return
         * The _1246436
         */
        public String get1246436() {
            return _1246436;
        }

        /**
         *
         * @param _1246436
         * The 1246436
         */
        public void set1246436(String _1246436) {
            this._1246436 = _1246436;
        }

        /**
         *
         * @return
         * The _1230653
         */
        public String get1230653() {
            return _1230653;
        }

        /**
         *
         * @param _1230653
         * The 1230653
         */
        public void set1230653(String _1230653) {
            this._1230653 = _1230653;
        }

        /**
         *
         * @return
         * The _1236317
         */
        public String get1236317() {
            // Last numbered slot. Adding another means a new field, a matching constructor
            // parameter in the right position, and its own getter and setter.
            return _1236317;
        }

        /**
         *
         * @param _1236317
         * The 1236317
         */
        public void set1236317(String _1236317) {
            this._1236317 = _1236317;
        }

    }
}
