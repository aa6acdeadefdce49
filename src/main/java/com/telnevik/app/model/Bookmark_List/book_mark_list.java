package com.telnevik.app.model.Bookmark_List;

/**
 * A bookmark list of the user (getbookmarklist message[]).
 */
public class book_mark_list {

    private String id;
    private String name;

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
}
