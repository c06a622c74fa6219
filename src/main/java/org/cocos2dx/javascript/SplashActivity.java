/*
 * Fills the screen with an empty FrameLayout, asks SplashAD to fetch an ad and show it there, and
 * finishes when the ad is dismissed or none comes, so the activity beneath shows again.
 * Presentation is only logged.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/** Shows the splash ad full screen and goes back to the game when it ends or when no ad comes. */
public class SplashActivity extends Activity {
    private static String TAG = "QQAd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        new SplashAD(this, "YOUR_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADPresent() {
                Log.d(TAG, "splash onADPresent");
            }

            @Override
            public void onADDismissed() {
                Log.d(TAG, "splash onADDismissed");
                // Both this and onNoAD must finish, or the game stays covered by this screen.
                finish();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "splash onNoAD:" + adError.getErrorMsg());
                finish();
            }
        }).fetchAndShowIn(container);
    }
}
