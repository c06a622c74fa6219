/*
 * Robolectric checks of the launch path: AppActivity must set up the ad SDK and ask for
 * SplashActivity, and the splash must show its ad and then finish, or finish at once with no
 * network. SDK answers are posted to the main looper, so the splash tests idle it before checking.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startInitialisesTheSdkAndOpensTheSplash() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // AppActivity.onCreate calls QQAd.Init, which must set these values.
        assertEquals("YOUR_APP_ID", GDTADManager.getInstance().getAppId());
        assertEquals(999, GlobalSetting.getChannel());
        assertTrue(GlobalSetting.isEnableMediationTool());
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // resolveActivityInfo gives null when the test's manifest declares no such activity.
        assertNotNull(splash.resolveActivityInfo(game.getPackageManager(), 0));
    }

    @Test
    public void splashShowsTheAdThenGoesBackToTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The content frame's first child is the FrameLayout set by setContentView; its one child
        // is the splash creative.
        ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertFalse(splash.isFinishing());
        // The splash dismisses 3000 ms after it shows, so five seconds of looper time reach
        // finish().
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithNoNetworkGoesBackWithoutAnAd() {
        // Without an active network Placeholder posts onNoAD, so one idle reaches finish().
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
