/*
 * Holds the already formatted text shown in the file properties dialog: size, duration,
 * resolution, path and title. AllVideoListActivity.showVideoInfo fills it, and resolution stays
 * null when the video's dimensions cannot be read.
 */
package com.cylania.video.player1.model;

public class VideoDetails {

    private String size;
    private String duration;
    /**
     * Width, then " x ", then height, for example 1920 x 1080.
     */
    private String resolution;
    private String path;
    private String title;


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
