// Stand-in for Google Mobile Ads: an empty banner view that never receives an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final AdLoad loader = new AdLoad() {
        @Override
        AdListener listener() {
            return adListener;
        }
    };
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Unlike the real SDK, never fetches; later reports no fill to the listener.
     */
    public void loadAd(AdRequest request) {
        loader.load(request);
    }
}
