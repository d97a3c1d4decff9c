/*
 * Describes one video file: its MediaStore id, name, path and folder, duration, size, playback
 * state such as the resume position, and list-screen flags. It moves between components as a
 * Parcelable, where writeToParcel and the Parcel constructor define a layout both sides must
 * share.
 */
package com.cylania.video.player1.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Thumbnail, deleted and marked are never written to a Parcel, so a copy read back has a null
 * thumbnail and both flags false.
 */
public class VideoItem implements Parcelable {

    /**
     * Filled from the MediaStore _id column by AllVideoListActivity.
     */
    private int videoId;
    private String displayName;
    private String path;
    /**
     * Path up to its last slash; folderName is the part of this after its own last slash.
     */
    private String folderPath;
    private String folderName;
    /**
     * Milliseconds, as read from the MediaStore duration column and passed to
     * MediaUtils.formatDuration.
     */
    private int duration;
    /**
     * Bytes, from the MediaStore _size column.
     */
    private long size;
    private Bitmap thumbnail;
    private boolean deleted = false;
    private boolean marked = false;
    private String title;
    private String artist;
    private int width;
    private int listIndex;
    /**
     * VideoProgressUpdater keeps this set to the player's current position while a video plays.
     */
    private int resumePosition;
    private String tag;

    /**
     * Android looks up this static field by name to rebuild items from a Parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<VideoItem> CREATOR = new VideoItemCreator();

    /**
     * Text fields start as empty strings, not null; thumbnail and tag start null, and deleted and
     * marked start false.
     */
    public VideoItem() {
        setVideoId(0);
        setDisplayName("");
        setPath("");
        setFolderPath("");
        setFolderName("");
        setTitle("");
        setArtist("");
        setWidth(0);
        setListIndex(0);
        setSize(0);
        setDuration(0);
        setResumePosition(0);
        setThumbnail(null);
        setTag(null);
    }

    /**
     * Reads must match writeToParcel one for one; adding, dropping or reordering a field on one
     * side only shifts every later read. Width and listIndex come before duration here, unlike the
     * field declarations.
     */
    public VideoItem(Parcel in) {
        videoId = in.readInt();
        displayName = in.readString();
        path = in.readString();
        folderPath = in.readString();
        folderName = in.readString();
        width = in.readInt();
        listIndex = in.readInt();
        duration = in.readInt();
        size = in.readLong();
        title = in.readString();
        artist = in.readString();
        tag = in.readString();
        resumePosition = in.readInt();
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public int getResumePosition() {
        return resumePosition;
    }

    public int getWidth() {
        return width;
    }

    public int getListIndex() {
        return listIndex;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getPath() {
        return this.path;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order. Null strings are allowed:
        // writeString records null and readString returns it, so tag, which starts null, survives
        // the round trip.
        dest.writeInt(videoId);
        dest.writeString(displayName);
        dest.writeString(path);
        dest.writeString(folderPath);
        dest.writeString(folderName);
        dest.writeInt(width);
        dest.writeInt(listIndex);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(tag);
        dest.writeInt(resumePosition);
    }
}
