/*
 * Holds one selectable rating as a type, an id and a selected flag. clone returns a new
 * CrescentRating with all three fields copied, so selection changes on the copy do not reach the
 * source.
 */
package com.telnevik.app.ui.tourpakages;

public class CrescentRating implements Cloneable {

    int ratingType;
    int ratingId;
    /**
     * Starts false, so a new rating is unselected until setSelected(true).
     */
    boolean isSelected = false;

    @Override
    public Object clone() throws CloneNotSupportedException {

        CrescentRating crescentRating = new CrescentRating();
        crescentRating.setRatingType(ratingType);
        crescentRating.setRatingId(ratingId);
        crescentRating.setSelected(isSelected);
        return crescentRating;
    }

    public int getRatingType() {
        return ratingType;
    }

    public void setRatingType(int ratingType) {
        this.ratingType = ratingType;
    }

    public int getRatingId() {
        return ratingId;
    }

    public void setRatingId(int ratingId) {
        this.ratingId = ratingId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
