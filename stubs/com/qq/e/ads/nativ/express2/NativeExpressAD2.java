/* Stand-in for the ad network's SDK. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    public interface AdLoadListener {
        void onNoAD(AdError adError);

        void onLoadSuccess(List<NativeExpressADData2> list);
    }

    private final Context context;
    private final AdLoadListener listener;
    private int width;
    private int height;
    private VideoOption2 videoOption;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Stored and never read in this stub; the SDK applies these options to the video ads it loads.
     */
    public void setVideoOption2(VideoOption2 videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAd(int count) {
        Placeholder.answer(context, () -> {
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressADData2(context, width, height));
            }
            listener.onLoadSuccess(ads);
        }, listener::onNoAD);
    }
}
