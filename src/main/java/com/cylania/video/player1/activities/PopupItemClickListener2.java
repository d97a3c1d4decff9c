package com.cylania.video.player1.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player1.model.VideoItem;

// SKELETON: compiles only; to be written in full (issue 7).
class PopupItemClickListener2 implements AdapterView.OnItemClickListener {
    PopupItemClickListener2(AllVideoListActivity activity, View anchorView, VideoItem videoItem, int position, ListPopupWindow popupWindow) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
    }
}
