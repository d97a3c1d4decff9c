/*
 * Hosts the music module's two pages and sends the bottom selection bar's actions to the fragment
 * of the tab stored in currentTab. onCreate builds the pager with the Songs fragment at index 0
 * and the Folders fragment at index 1, and hands the activity to a PageChangeListener.
 * startSelectionMode opens an action mode, hides the toolbar and shows the bottom bar, and
 * SelectionModeCallback reverses this when the mode ends. Each of the four click handlers picks
 * songsFragment for tab 0 and foldersFragment for any other value.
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
import com.cylania.video.player1.activities.actions.AllVideosFragment;
import com.cylania.video.player1.activities.actions.FolderListFragment;
import com.cylania.video.player1.activities.adapter.FolderPagerAdapter;

import java.util.HashMap;

/**
 * The music module: the Songs tab (AllVideosFragment) and the Folders tab (FolderListFragment) in a
 * ViewPager. A long press starts the selection mode, whose bottom bar acts on the shown tab.
 */
public class AudioModuleActivity extends AppCompatActivity {
    /**
     * Non-null while the selection mode is on. startSelectionMode checks it, and
     * onDestroyActionMode resets it to null.
     */
    public ActionMode actionMode;
    private final SelectionModeCallback actionModeCallback = new SelectionModeCallback(this);
    /**
     * Index of the tab the bottom bar acts on: 0 is Songs and any other value is Folders, matching
     * the order of the addFragment calls. It starts at 0 and, within this class, changes only
     * through setCurrentTab.
     */
    private int currentTab = 0;
    /**
     * Views found by id, kept so the toolbar and the bottom bar are looked up once.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();
    AllVideosFragment songsFragment;
    FolderListFragment foldersFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_module);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        songsFragment = new AllVideosFragment();
        foldersFragment = new FolderListFragment();
        FolderPagerAdapter pagerAdapter = new FolderPagerAdapter(getSupportFragmentManager());
        // The order of these two calls fixes the page indexes that currentTab is compared against.
        pagerAdapter.addFragment(songsFragment, "Songs");
        pagerAdapter.addFragment(foldersFragment, "Folders");
        ViewPager viewPager = findViewById(R.id.audio_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    static int getCurrentTab(AudioModuleActivity activity) {
        return activity.currentTab;
    }

    /**
     * Static setter that takes the activity, so code holding only the activity can set the tab the
     * bottom bar acts on.
     */
    static void setCurrentTab(AudioModuleActivity activity, int tab) {
        activity.currentTab = tab;
    }

    View findCachedViewById(int id) {
        View view = viewCache.get(id);
        // A lookup that finds nothing is stored as null, and a cached null is looked up again on
        // the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Clears the marks of the given tab. A tab that found no rows has no adapter, and its
     * clearSelection throws.
     */
    void refreshFragment(int tab) {
        try {
            if (tab == 0) {
                songsFragment.clearSelection();
            } else {
                foldersFragment.clearSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSelectionMode() {
        // A second long press while the action mode is on starts nothing.
        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback);
            findCachedViewById(R.id.my_toolbar).setVisibility(View.GONE);
            findCachedViewById(R.id.bottom_selection_actions).setVisibility(View.VISIBLE);
        }
    }

    public void onDeleteClicked(View view) {
        if (currentTab == 0) {
            songsFragment.deleteSelected();
        } else {
            foldersFragment.deleteSelectedFolders();
        }
    }

    public void onEditClicked(View view) {
        if (currentTab == 0) {
            songsFragment.renameSelected();
        } else {
            foldersFragment.renameSelectedFolder();
        }
    }

    public void onInfoClicked(View view) {
        if (currentTab == 0) {
            songsFragment.showInfoSelected();
        } else {
            foldersFragment.showSelectedFolderInfo();
        }
    }

    public void onShareClicked(View view) {
        if (currentTab == 0) {
            songsFragment.shareSelected();
        } else {
            foldersFragment.shareSelectedFolders();
        }
    }

    /**
     * Ending the selection mode clears the shown tab's marks and brings the toolbar back in place
     * of the bottom selection bar.
     */
    static class SelectionModeCallback implements ActionMode.Callback {
        final AudioModuleActivity activity;

        SelectionModeCallback(AudioModuleActivity activity) {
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
            // Returns false because the empty menu never changes, so there is nothing to refresh.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Only the tab in currentTab is cleared, so marks on the other tab are left as they
            // are. This runs before actionMode is reset to null.
            activity.refreshFragment(activity.currentTab);
            activity.actionMode = null;
            activity.findCachedViewById(R.id.my_toolbar).setVisibility(View.VISIBLE);
            activity.findCachedViewById(R.id.bottom_selection_actions).setVisibility(View.GONE);
        }
    }
}
