/*
 * Holds one tour package entry: a name, ids, a url, a description and three price tiers. All of
 * them are strings, exposed through matching getters and setters that do no checks.
 */
package com.telnevik.app.ui.tourpakages;

public class new_tour_pak_model {
    /**
     * Every field is null until set, and prices are kept as text, so callers must parse them
     * before any arithmetic.
     */
    private String name, id, url, descrptn, price_luxury, price_premium, price_standard, package_id;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPrice_standard() {
        return price_standard;
    }

    public void setPrice_standard(String price_standard) {
        this.price_standard = price_standard;
    }

    public String getPrice_premium() {
        return price_premium;
    }

    public void setPrice_premium(String price_premium) {
        this.price_premium = price_premium;
    }

    public String getPrice_luxury() {
        return price_luxury;
    }

    public void setPrice_luxury(String price_luxury) {
        this.price_luxury = price_luxury;
    }

    public String getDescrptn() {
        return descrptn;
    }

    public void setDescrptn(String descrptn) {
        this.descrptn = descrptn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
