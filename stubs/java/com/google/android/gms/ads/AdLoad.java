// Stand-in for Google Mobile Ads: every load fails with no fill, told to the listener set by then.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

abstract class AdLoad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    boolean loading;

    abstract AdListener listener();

    void load(AdRequest request) {
        loading = true;
        MAIN.post(() -> {
            loading = false;
            AdListener listener = listener();
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}
