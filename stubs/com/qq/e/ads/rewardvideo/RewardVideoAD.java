/* Stand-in for the ad network's SDK. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.Placeholder;

import java.util.HashMap;

public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.answer(context, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    /** Plays the video through to its end. */
    public void showAD() {
        // Always completes and rewards here; in the SDK the viewer can close early.
        Placeholder.later(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        }, 0);
    }
}
