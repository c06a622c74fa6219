/* Stand-in for the ad network's SDK. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.Placeholder;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        Placeholder.answer(activity, listener::onADReceive, listener::onNoAD);
    }

    /**
     * activity is ignored here; the SDK shows the ad over it.
     */
    public void showFullScreenAD(Activity activity) {
        listener.onADOpened();
        listener.onADExposure();
    }
}
