/*
 * Holds five string fields for one video entry. Nothing is checked or converted, and each field
 * stays null until its setter is called.
 */
package com.brivenia.appypie.utils;

/**
 * One video of a list: its id, name, description, publishing date and thumbnail URL.
 */
public class VideoItem {
    /**
     * All five fields share one declaration, so each starts as null.
     */
    private String vidoeId, videoName, description, publishedAt, img;

    public String getVidoeId() { return vidoeId; }

    public void setVidoeId(String vidoeId) { this.vidoeId = vidoeId; }

    public String getVideoName() { return videoName; }

    public void setVideoName(String videoName) { this.videoName = videoName; }

    public void setDescription(String description) { this.description = description; }

    public String getPublishedAt() { return publishedAt; }

    public void setPublishedAt(String publishedAt) { this.publishedAt = publishedAt; }

    public String getImg() { return img; }

    public void setImg(String img) { this.img = img; }
}
