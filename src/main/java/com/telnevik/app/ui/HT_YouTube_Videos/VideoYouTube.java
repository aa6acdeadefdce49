/*
 * A plain holder for one video of the list, filled by HT_Videos_Youtube. It keeps the id, the
 * thumbnail address, the video's title (stored in description) and the like and view counts as
 * text, as the answer gives them.
 */
package com.telnevik.app.ui.HT_YouTube_Videos;

/**
 * A video of the channel list: its id, thumbnail, title text and counts as sent.
 */
public class VideoYouTube {

    private String videoId;
    private String thumbUrl;
    /**
     * Holds the video's title, not its description; the list shows it as the row title.
     */
    private String description;
    /**
     * Kept as text, not a number: "0" when the answer has statistics without this count, and null
     * when it has no statistics.
     */
    private String likeCount;
    private String viewCount;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
