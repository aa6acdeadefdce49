/*
 * Holds one blog post as a bean of strings: the post's id, link, title, image, creation date and
 * description, with the posting user's id, name, type, profile image, cover image and a video
 * link. Each field starts null and changes only through its setter. Nothing here parses dates or
 * checks links, so callers read back exactly the text they stored.
 */
package com.telnevik.app.model.blogs;

public class blogs_item {
    /**
     * The post id and link are set by no constructor, so both read null until setBlogid and
     * setBlogurl run.
     */
    private String blogid;
    private String blogurl;
    private String usertype;

    private String imgblog;
    private String titleblog;
    /**
     * The creation date is kept as raw text and no parsing happens here, so ordering two posts by
     * it compares strings, not dates.
     */
    private String createddateblog;
    private String descriptionblog;

    /**
     * The author fields sit in the same object as the post fields; nothing ties user_id to the
     * post beyond both being set on this instance.
     */
    private String user_id;
    private String profile_image;
    private String username;
    private String coverimage;
    private String video_url;

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public String getBlogid() {
        return blogid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBlogid(String blogid) {
        this.blogid = blogid;
    }

    public String getBlogurl() {
        return blogurl;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setBlogurl(String blogurl) {
        this.blogurl = blogurl;
    }

    public String getImgblog() {
        return imgblog;
    }

    public void setImgblog(String imgblog) {
        this.imgblog = imgblog;
    }

    public String getTitleblog() {
        return titleblog;
    }

    public void setTitleblog(String titleblog) {
        this.titleblog = titleblog;
    }

    public String getCreateddateblog() {
        return createddateblog;
    }

    public void setCreateddateblog(String createddateblog) {
        this.createddateblog = createddateblog;
    }

    public String getDescriptionblog() {
        return descriptionblog;
    }

    public void setDescriptionblog(String descriptionblog) {
        this.descriptionblog = descriptionblog;
    }
}
