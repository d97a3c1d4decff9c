package com.cylania.video.player1.view_controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

/**
 * A Toolbar widget with a support for Marquee effect to its title!
 */

public class MarqueeToolbar extends Toolbar {

    //View that displays Toolbar title
    TextView titleView;
    boolean marqueeReady = false;

    public MarqueeToolbar(Context context) {
        super(context);
    }

    public MarqueeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enables Marquee effect for Toolbar title by reaching the title view
     * through reflection. Returns whether the title view was found.
     */
    private boolean enableMarquee() {
        try {
            // The lookup is by declared name. A missing field, or a null value at the cast, lands
            // in the catches below and the method returns false.
            Field field = Toolbar.class.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            titleView = (TextView) field.get(this);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 keeps the marquee scrolling indefinitely.
            titleView.setMarqueeRepeatLimit(-1);

            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Call this method to start (or re-start) Marquee
     */
    public void startMarquee() {
        // A TextView marquee only scrolls while the view is selected. This does nothing until the
        // title view has been found.
        if (titleView != null) titleView.setSelected(true);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        // The title view exists only once a title is set, so the lookup follows super.setTitle.
        // Retried on every call until a lookup succeeds, so an early failure is not final.
        if (!marqueeReady) marqueeReady = enableMarquee();
        startMarquee();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (!marqueeReady) marqueeReady = enableMarquee();
        startMarquee();
    }
}
