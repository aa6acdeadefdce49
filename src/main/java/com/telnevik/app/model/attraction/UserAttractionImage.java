/*
 * Holds two lists by reference: the setters store the given lists and the getters return them,
 * with no copy made. Nothing keeps the two lists the same length.
 */
package com.telnevik.app.model.attraction;

import java.util.List;

/**
 * Photo addresses of an attraction in small and large size.
 */
public class UserAttractionImage {

    private List<String> smallImages;
    private List<String> largeImages;

    public List<String> getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(List<String> smallImages) {
        this.smallImages = smallImages;
    }

    public List<String> getLargeImages() {
        return largeImages;
    }

    public void setLargeImages(List<String> largeImages) {
        this.largeImages = largeImages;
    }
}
