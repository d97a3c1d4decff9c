/*
 * Reacts to tab changes in the audio module's pager. Only page selection does anything; scrolling
 * callbacks are empty.
 */
package com.cylania.video.player1.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cylania.video.player1.R;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AudioModuleActivity activity;

    PageChangeListener(AudioModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The fragment refreshed is the tab stored before this change, because setCurrentTab
        // records the new position only at the end.
        this.activity.refreshFragment(AudioModuleActivity.getCurrentTab(this.activity));
        // Ends any open selection action mode and hides the bottom selection bar, so a selection
        // does not stay open across tabs.
        if (this.activity.actionMode != null) {
            this.activity.actionMode.finish();
            this.activity.findCachedViewById(R.id.bottom_selection_actions).setVisibility(View.GONE);
        }
        AudioModuleActivity.setCurrentTab(this.activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
