/*
 * Plain holder for one bookmark list with its id, name, item count and creation time, all kept as
 * strings.
 */
package com.telnevik.app.model.Bookmark_List;

/**
 * A bookmark list with its item count and creation time (getbookmarklist message[]).
 */
public class My_BookMark_GetList {

    private String id;
    private String name;
    /**
     * The item count is text, so "3" must be parsed before any arithmetic or sorting by number.
     */
    private String count;
    private String createdtime;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }
}
