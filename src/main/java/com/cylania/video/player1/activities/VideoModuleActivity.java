/*
 * Hosts the video module's two pager tabs, Videos at index 0 and Folders at index 1. The four
 * bottom selection bar actions go to the fragment of the page the ViewPager shows at the moment of
 * the click. startSelectionMode opens an action mode and swaps the toolbar for the bottom bar.
 * When the mode ends, SelectionActionCallback swaps them back and clears the marks of both
 * fragments.
 */
package com.cylania.video.player1.activities;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cylania.video.player1.R;
import com.cylania.video.player1.activities.actions.AllVideosFoldersFragment;
import com.cylania.video.player1.activities.actions.VideoListFragment;
import com.cylania.video.player1.activities.adapter.FolderPagerAdapter;

/**
 * The video module: a "Videos" tab and a "Folders" tab. The bottom selection bar acts on the
 * shown tab's fragment.
 */
public class VideoModuleActivity extends AppCompatActivity {
    /**
     * Non-null only while the selection mode is on, which keeps a second long press from starting
     * another mode.
     */
    public ActionMode actionMode;
    private final SelectionActionCallback actionModeCallback = new SelectionActionCallback(this);
    /**
     * Kept so the click handlers can read the shown page when a click arrives.
     */
    ViewPager viewPager;
    VideoListFragment videoListFragment;
    AllVideosFoldersFragment foldersFragment;

    /**
     * Selection mode of both tabs. Ending it clears the marks and brings the toolbar back in place
     * of the bottom selection bar.
     */
    static class SelectionActionCallback implements ActionMode.Callback {
        final VideoModuleActivity activity;

        SelectionActionCallback(VideoModuleActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true lets the mode start. Nothing is inflated into its menu, because the
            // actions live in the bottom bar.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the empty menu never needs updating.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Both tabs are cleared, whichever one is shown, so no marks remain on a hidden page.
            activity.videoListFragment.clearSelection();
            activity.foldersFragment.clearFolderSelection();
            // Reset so that the next startSelectionMode can open a new mode.
            activity.actionMode = null;
            activity.findViewById(R.id.my_toolbar).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.bottom_selection_actions).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_module);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        videoListFragment = new VideoListFragment();
        foldersFragment = new AllVideosFoldersFragment();
        FolderPagerAdapter pagerAdapter = new FolderPagerAdapter(getSupportFragmentManager());
        // Page order matters: videosShown treats index 0 as this fragment and any other index as
        // the folders fragment.
        pagerAdapter.addFragment(videoListFragment, "Videos");
        pagerAdapter.addFragment(foldersFragment, "Folders");
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
    }

    public void startSelectionMode() {
        // Only one action mode at a time. The toolbar is hidden and the bottom selection bar shown
        // in its place.
        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback);
            findViewById(R.id.my_toolbar).setVisibility(View.GONE);
            findViewById(R.id.bottom_selection_actions).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the "Videos" tab is shown, false for "Folders".
     */
    private boolean videosShown() {
        return viewPager.getCurrentItem() == 0;
    }

    public void onDeleteClicked(View view) {
        // Acts only on the shown tab's marked items. Marks on the hidden tab are left for a later
        // action.
        if (videosShown()) videoListFragment.deleteSelected();
        else foldersFragment.deleteSelectedFolders();
    }

    public void onEditClicked(View view) {
        if (videosShown()) videoListFragment.renameSelected();
        else foldersFragment.renameSelected();
    }

    public void onInfoClicked(View view) {
        if (videosShown()) videoListFragment.showInfoSelected();
        else foldersFragment.showDetailsSelected();
    }

    public void onShareClicked(View view) {
        if (videosShown()) videoListFragment.shareSelected();
        else foldersFragment.shareSelected();
    }
}
