/*
 * Click callback whose three methods pair a tag with a position, email or resource index.
 */
package com.telnevik.app.listeners;

public interface OnItemClickListeners {
    void onItemClick(String tag, int position);
    void onItemClick1(String tag, String emailID);
    void onItemClick2(String tag, int resID, int idx);
}
