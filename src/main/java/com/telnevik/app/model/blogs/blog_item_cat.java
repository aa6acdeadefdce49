package com.telnevik.app.model.blogs;

import java.io.Serializable;

/**
 * A blog category. Serializable, as the list travels in a Bundle.
 */
public class blog_item_cat implements Serializable {

    private String name;
    private String id;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
