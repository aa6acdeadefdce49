/*
 * Holds one mosque record: identity and region, descriptive text, address and coordinates, worship
 * details, contact details, image paths and status flags, publication and audit fields, a distance
 * string, a nested DistanceMatrixModel that may be null, an int time and a share link. It is
 * Parcelable, so a whole record can be handed between Android components. writeToParcel and the
 * protected Parcel constructor are a pair that must list the same fields in the same order. That
 * order is not the declaration order: thirty-six strings from id to large_image_status come first,
 * then the nested model, then time, then share_url.
 */
package com.telnevik.app.model.mosque;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnevik.app.model.distance.DistanceMatrixModel;

public class MosqueModel implements Parcelable {
    /**
     * Declared first but written to the parcel last, after time; its place in the declaration
     * order has no effect on the parcel.
     */
    private String share_url;
    /**
     * A primitive int, so a record never given a time reads 0. It is parcelled with writeInt and
     * readInt, not as a string.
     */
    private int time;
    /**
     * May be null. It travels through writeValue and readValue, which record whether a value is
     * present, so a null model comes back null.
     */
    private DistanceMatrixModel distanceMatrixModel;
    private String id;
    private String region;
    private String name;
    private String description;
    private String address;
    /**
     * The coordinates are kept as text and nothing here checks that they are numeric, so they must
     * be parsed before any arithmetic.
     */
    private String latitude;
    private String longitude;
    private String denomination;
    private String demographics;
    private String prayers;
    private String language_of_service;
    private String imam;
    /**
     * Phone, website and email are kept as given, with no format checks.
     */
    private String director_President;
    private String phone;
    private String website;
    private String email;
    private String services_offered;
    private String quick_facts;
    private String zipcode;
    private String countrycode;
    /**
     * city_id and country_id are id strings kept beside the countrycode text; this class does not
     * derive one from another.
     */
    private String city_id;
    private String title;
    private String meta_desp;
    private String photo_small;
    private String photo_large;
    /**
     * The publication and image status flags are strings, not booleans, so any check on them is a
     * string comparison.
     */
    private String is_published;
    private String updated_datetime;
    /**
     * The audit timestamps and user ids are raw strings. No dates are parsed in this class, so
     * ordering by them compares text.
     */
    private String created_datetime;
    private String created_user_id;
    private String updated_user_id;
    private String country_id;
    private String post_id;
    private String status;
    /**
     * A plain text distance, separate from distanceMatrixModel. The two are stored and parcelled
     * independently and nothing keeps them in step.
     */
    private String distance;
    private String small_image_status;
    private String large_image_status;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Returns null unless a model was set, or was read back from a parcel that held one.
     */
    public DistanceMatrixModel getDistanceMatrixModel() {
        return distanceMatrixModel;
    }

    /**
     * Stores the given reference itself, so later changes to that DistanceMatrixModel object show
     * through this record.
     */
    public void setDistanceMatrixModel(DistanceMatrixModel distanceMatrixModel) {
        this.distanceMatrixModel = distanceMatrixModel;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public String getDemographics() {
        return demographics;
    }

    public void setDemographics(String demographics) {
        this.demographics = demographics;
    }

    public String getPrayers() {
        return prayers;
    }

    public void setPrayers(String prayers) {
        this.prayers = prayers;
    }

    public String getLanguage_of_service() {
        return language_of_service;
    }

    public void setLanguage_of_service(String language_of_service) {
        this.language_of_service = language_of_service;
    }

    public String getImam() {
        return imam;
    }

    public void setImam(String imam) {
        this.imam = imam;
    }

    public String getDirector_President() {
        return director_President;
    }

    public void setDirector_President(String director_President) {
        this.director_President = director_President;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getServices_offered() {
        return services_offered;
    }

    public void setServices_offered(String services_offered) {
        this.services_offered = services_offered;
    }

    public String getQuick_facts() {
        return quick_facts;
    }

    public void setQuick_facts(String quick_facts) {
        this.quick_facts = quick_facts;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMeta_desp() {
        return meta_desp;
    }

    public void setMeta_desp(String meta_desp) {
        this.meta_desp = meta_desp;
    }

    public String getPhoto_small() {
        return photo_small;
    }

    public void setPhoto_small(String photo_small) {
        this.photo_small = photo_small;
    }

    public String getPhoto_large() {
        return photo_large;
    }

    public void setPhoto_large(String photo_large) {
        this.photo_large = photo_large;
    }

    public String getIs_published() {
        return is_published;
    }

    public void setIs_published(String is_published) {
        this.is_published = is_published;
    }

    public String getUpdated_datetime() {
        return updated_datetime;
    }

    public void setUpdated_datetime(String updated_datetime) {
        this.updated_datetime = updated_datetime;
    }

    public String getCreated_datetime() {
        return created_datetime;
    }

    public void setCreated_datetime(String created_datetime) {
        this.created_datetime = created_datetime;
    }

    public String getCreated_user_id() {
        return created_user_id;
    }

    public void setCreated_user_id(String created_user_id) {
        this.created_user_id = created_user_id;
    }

    public String getUpdated_user_id() {
        return updated_user_id;
    }

    public void setUpdated_user_id(String updated_user_id) {
        this.updated_user_id = updated_user_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSmall_image_status() {
        return small_image_status;
    }

    public void setSmall_image_status(String small_image_status) {
        this.small_image_status = small_image_status;
    }

    public String getLarge_image_status() {
        return large_image_status;
    }

    public void setLarge_image_status(String large_image_status) {
        this.large_image_status = large_image_status;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel keeps no field names,
     * so a read out of step would put each following value into the wrong field.
     */
    protected MosqueModel(Parcel in) {
        // Thirty-six strings, id through large_image_status, each read with readString, which
        // returns null wherever null was written.
        id = in.readString();
        region = in.readString();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        denomination = in.readString();
        demographics = in.readString();
        prayers = in.readString();
        language_of_service = in.readString();
        imam = in.readString();
        director_President = in.readString();
        phone = in.readString();
        website = in.readString();
        email = in.readString();
        services_offered = in.readString();
        quick_facts = in.readString();
        zipcode = in.readString();
        countrycode = in.readString();
        city_id = in.readString();
        title = in.readString();
        meta_desp = in.readString();
        photo_small = in.readString();
        photo_large = in.readString();
        is_published = in.readString();
        updated_datetime = in.readString();
        created_datetime = in.readString();
        created_user_id = in.readString();
        updated_user_id = in.readString();
        country_id = in.readString();
        post_id = in.readString();
        status = in.readString();
        distance = in.readString();
        small_image_status = in.readString();
        large_image_status = in.readString();
        // readValue needs a class loader that can find DistanceMatrixModel's CREATOR; passing that
        // class's own loader lets the nested model be rebuilt.
        distanceMatrixModel = (DistanceMatrixModel) in.readValue(DistanceMatrixModel.class.getClassLoader());
        // time and share_url come last. A new field must be added at the same position here and in
        // writeToParcel.
        time = in.readInt();
        share_url = in.readString();
    }

    /**
     * Leaves every object field null and time at 0; callers fill the record through the setters.
     */
    public MosqueModel() {
    }
    @Override
    public int describeContents() {
        // Zero, because the record writes no file descriptors, and neither does the nested model.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same thirty-six strings in the same order the Parcel constructor reads them;
        // writeString accepts null.
        dest.writeString(id);
        dest.writeString(region);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(denomination);
        dest.writeString(demographics);
        dest.writeString(prayers);
        dest.writeString(language_of_service);
        dest.writeString(imam);
        dest.writeString(director_President);
        dest.writeString(phone);
        dest.writeString(website);
        dest.writeString(email);
        dest.writeString(services_offered);
        dest.writeString(quick_facts);
        dest.writeString(zipcode);
        dest.writeString(countrycode);
        dest.writeString(city_id);
        dest.writeString(title);
        dest.writeString(meta_desp);
        dest.writeString(photo_small);
        dest.writeString(photo_large);
        dest.writeString(is_published);
        dest.writeString(updated_datetime);
        dest.writeString(created_datetime);
        dest.writeString(created_user_id);
        dest.writeString(updated_user_id);
        dest.writeString(country_id);
        dest.writeString(post_id);
        dest.writeString(status);
        dest.writeString(distance);
        dest.writeString(small_image_status);
        dest.writeString(large_image_status);
        // writeValue tags the value with its type, and for a Parcelable also its class name,
        // before writing it. That is why the read side uses readValue and not a direct Parcelable
        // read.
        dest.writeValue(distanceMatrixModel);
        // The int goes after the nested model and before share_url, matching the read side.
        dest.writeInt(time);
        dest.writeString(share_url);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling a MosqueModel,
     * including one nested in a Bundle or another parcel. createFromParcel hands the work to the
     * Parcel constructor.
     */
    public static final Creator<MosqueModel> CREATOR = new Creator<MosqueModel>() {
        @Override
        public MosqueModel createFromParcel(Parcel in) {
            return new MosqueModel(in);
        }

        @Override
        public MosqueModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new MosqueModel[size];
        }
    };
}
