/* Stand-in for the ad network's SDK. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.qq.e.comm.util.Placeholder;

public class SplashAD {
    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Shows the splash creative in container, then dismisses it a few seconds later. */
    public void fetchAndShowIn(ViewGroup container) {
        Placeholder.answer(activity, () -> {
            container.addView(Placeholder.creative(activity, Color.MAGENTA, null, null));
            listener.onADPresent();
            Placeholder.later(listener::onADDismissed, 3000);
        }, listener::onNoAD);
    }
}
