/*
 * Rebuilds VideoItem objects from a Parcel on behalf of VideoItem.CREATOR.
 */
package com.cylania.video.player1.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoItemCreator implements Parcelable.Creator<VideoItem> {

    @Override
    public VideoItem createFromParcel(Parcel parcel) {
        return new VideoItem(parcel);
    }

    @Override
    public VideoItem[] newArray(int size) {
        // Returns an array of the given length with every slot null.
        return new VideoItem[size];
    }
}
