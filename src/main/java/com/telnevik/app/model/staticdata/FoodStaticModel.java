/*
 * Groups the static lookup data into one object: the country, cuisine, food type, halal type and
 * version maps, each inside its own wrapper model, plus the shareUrl, s3url and privacy_policy
 * strings. Every field here is null until its setter runs, so getCuisineModel().getCuisineModel()
 * on a fresh instance throws NullPointerException. Only the map inside each wrapper starts out
 * empty.
 */
package com.telnevik.app.model.staticdata;

public class FoodStaticModel {
    private CountryModel countryModel;
    private CuisineModel cuisineModel;
    private FoodTypeModel foodTypeModel;
    private HalalTypeModel halalTypeModel;
    private VersionModel versionModel;
    /**
     * The three strings are kept exactly as given, with no URL or format check.
     */
    private String shareUrl;
    private String s3url;
    private String privacy_policy;

    public CountryModel getCountryModel() {
        return countryModel;
    }

    public void setCountryModel(CountryModel countryModel) {
        this.countryModel = countryModel;
    }

    public CuisineModel getCuisineModel() {
        return cuisineModel;
    }

    public void setCuisineModel(CuisineModel cuisineModel) {
        this.cuisineModel = cuisineModel;
    }

    public FoodTypeModel getFoodTypeModel() {
        return foodTypeModel;
    }

    public void setFoodTypeModel(FoodTypeModel foodTypeModel) {
        this.foodTypeModel = foodTypeModel;
    }

    public HalalTypeModel getHalalTypeModel() {
        return halalTypeModel;
    }

    public void setHalalTypeModel(HalalTypeModel halalTypeModel) {
        this.halalTypeModel = halalTypeModel;
    }

    public VersionModel getVersionModel() {
        return versionModel;
    }

    public void setVersionModel(VersionModel versionModel) {
        this.versionModel = versionModel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getS3url() {
        return s3url;
    }

    public void setS3url(String s3url) {
        this.s3url = s3url;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }


}
