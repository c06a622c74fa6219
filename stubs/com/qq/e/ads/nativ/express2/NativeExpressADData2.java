/* Stand-in for the ad network's SDK. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qq.e.comm.util.Placeholder;

public class NativeExpressADData2 {
    private final Context context;
    private final int width;
    private final int height;
    private AdEventListener listener;
    private View adView;

    NativeExpressADData2(Context context, int width, int height) {
        this.context = context;
        this.width = width < 0 ? context.getResources().getDisplayMetrics().widthPixels : width;
        this.height = height;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void render() {
        Placeholder.later(() -> {
            adView = Placeholder.creative(context, Color.GREEN, v -> listener.onClick(), v -> listener.onAdClosed());
            adView.setMinimumWidth(width);
            adView.setMinimumHeight(height);
            listener.onRenderSuccess();
        }, 0);
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }
}
