package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

/** The game's activity: Android starts it, and it hands itself to the ad layer. */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppActivityTest expects this call to set up the ad SDK and start SplashActivity.
        QQAd.Init(this);
    }
}
