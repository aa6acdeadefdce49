package com.telnevik.app;

/**
 * A row of a sectioned list: either a section header or an item.
 */
public interface ItemListeners {

    boolean isSection();
}
