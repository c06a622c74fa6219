package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: plays Android's part (launch AppActivity, start the splash it asks for) and then the
 * game scripts' part, prints QQAd's log and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
    @Test
    public void run() throws Exception {
        // Sends every Log line, QQAd's included, to standard output.
        ShadowLog.stream = System.out;
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Starts the splash from the intent AppActivity issued, as Android would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // This passes the stub splash's 3000 ms dismissal, so the splash should have finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("splash finished: " + splash.isFinishing());

        // QQAd anchors both to the bottom: the banner, opened last, stays in front of the native strip.
        QQAd.showNativeExpressAD();
        QQAd.showbanner();
        QQAd.showInterstitialAd();
        QQAd.showAdvert(result -> System.out.println("the game's Callback got the reward"));
        // The stub ads answer through posted tasks; idling runs them before the screen is drawn.
        shadowOf(getMainLooper()).idle();

        View screen = game.getWindow().getDecorView();
        // The qualifiers give a 1080 x 2340 px screen: 360 x 780 dp at xxhdpi (3x).
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png, " + bitmap.getWidth() + " x " + bitmap.getHeight());

        QQAd.hideNativeExpressAD();
        QQAd.hidebanner();
        QQAd.destroyBanner();
    }
}
