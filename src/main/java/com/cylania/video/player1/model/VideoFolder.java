package com.cylania.video.player1.model;

import java.util.ArrayList;

/**
 * Video count, total duration and size are stored values set by callers; nothing here recomputes them from the videos
 * list.
 */
public class VideoFolder {

    private String name;
    private String path;
    private long size;
    private int totalDuration;
    private int videoCount;
    private ArrayList<VideoItem> videos = new ArrayList<>();
    private boolean deleted = false;
    private boolean marked = false;
    private int position;

    /**
     * Video count starts at 1 and name and path start empty; position, deleted and marked keep their
     * Java defaults of 0 and false.
     */
    public VideoFolder() {
        setName("");
        setVideoCount(1);
        setPath("");
        setSize(0);
        setTotalDuration(0);
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove items change this folder.
     */
    public ArrayList<VideoItem> getVideos() {
        return this.videos;
    }

    public String getName() {
        return this.name;
    }

    public int getTotalDuration() {
        return this.totalDuration;
    }

    public long getSize() {
        return this.size;
    }

    public String getPath() {
        return this.path;
    }

    public int getVideoCount() {
        return this.videoCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
