package com.telnevik.app.ui.tourpakages;

import java.io.Serializable;

/**
 * A price span for the filters, in whole units of priceCurrencyType. The filter screens write
 * startPrice and endPrice directly as the range bar moves. clone copies all three values.
 */
public class PriceRange implements Serializable, Cloneable {

    public int startPrice;
    public int endPrice;
    String priceCurrencyType;

    @Override
    public Object clone() throws CloneNotSupportedException {

        PriceRange priceRange = new PriceRange();
        priceRange.setStartPrice(startPrice);
        priceRange.setEndPrice(endPrice);
        priceRange.setPriceCurrencyType(priceCurrencyType);

        return priceRange;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public int getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(int endPrice) {
        this.endPrice = endPrice;
    }

    public String getPriceCurrencyType() {
        return priceCurrencyType;
    }

    public void setPriceCurrencyType(String priceCurrencyType) {
        this.priceCurrencyType = priceCurrencyType;
    }
}
