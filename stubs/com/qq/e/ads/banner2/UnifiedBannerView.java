/* Stand-in for the ad network's SDK. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    /**
     * posId is ignored here; the SDK requests the banner for that placement.
     */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.answer(getContext(), () -> {
            removeAllViews();
            addView(Placeholder.creative(getContext(), Color.BLUE, v -> listener.onADClicked(), v -> {
                removeAllViews();
                listener.onADClosed();
            }));
            listener.onADReceive();
            listener.onADExposure();
        }, listener::onNoAD);
    }

    public void destroy() {
        removeAllViews();
    }
}
