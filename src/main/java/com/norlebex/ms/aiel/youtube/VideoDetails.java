/*
 * A plain holder that the parsing code fills through setters and the list reads through getters.
 * publishedAt and videoDesc have no getters here, and isNew stays false until setNew is called.
 */
package com.norlebex.ms.aiel.youtube;

/**
 * One video of the channel, as parsed from the search reply.
 */
public class VideoDetails {
    private String url, videoName, publishedAt, videoDesc, videoId;
    private boolean isNew;

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
