/*
 * Holds one selectable category as an id, a name and a selected flag. clone builds a new Category
 * and copies all three fields, so toggling the clone's flag leaves the source object as it was.
 */
package com.telnevik.app.ui.tourpakages;

public class Category implements Cloneable {

    String categoryId;
    String categoryName;
    /**
     * Starts false, so a new category is unselected until setSelected(true).
     */
    boolean isSelected=false;

    @Override
    public Object clone() throws CloneNotSupportedException {

        Category category = new Category();
        category.setCategoryId(categoryId);
        category.setCategoryName(categoryName);
        category.setSelected(isSelected);

        return category;

    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
