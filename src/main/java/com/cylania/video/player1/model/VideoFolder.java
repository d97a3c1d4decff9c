package com.cylania.video.player1.model;

import java.util.ArrayList;

/**
 * Count and size are stored values set by callers; nothing here recomputes them from the videos
 * list.
 */
public class VideoFolder {

    private String name;
    private String path;
    private long size;
    private int count;
    private int mode;
    private ArrayList<VideoItem> videos = new ArrayList<>();
    private boolean selected = false;
    private boolean marked = false;
    private int position;

    /**
     * Mode starts at 1 and name and path start empty; position, selected and marked keep their
     * Java defaults of 0 and false.
     */
    public VideoFolder() {
        setName("");
        setMode(1);
        setPath("");
        setSize(0);
        setCount(0);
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

    public int getCount() {
        return this.count;
    }

    public long getSize() {
        return this.size;
    }

    public String getPath() {
        return this.path;
    }

    public int getMode() {
        return this.mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
