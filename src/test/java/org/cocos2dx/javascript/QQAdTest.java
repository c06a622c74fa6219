/*
 * Robolectric tests of QQAd's static ad jobs, run against SDK classes that answer through tasks
 * posted on the main looper. Before each test, reflection resets QQAd's static fields, a new
 * AppActivity is built so QQAd.Init runs again, and the log is cleared. Tests then call a job, run
 * the looper, and check QQAd's private fields by name and exact log messages under the tag QQAd,
 * so renaming a field or changing a log text breaks them.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The jobs that the game's scripts call, on a 1080 x 2340 screen, each from a fresh QQAd. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class QQAdTest {
    private AppActivity game;

    @Before
    public void startTheGame() throws Exception {
        // Static fields outlive a test. Strings are left alone; booleans become false and all
        // others null, so QQAd must hold no other primitive and no final non-String field, which
        // set rejects.
        for (Field f : QQAd.class.getDeclaredFields()) {
            if (f.getType() != String.class) {
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? false : null);
            }
        }
        // setup() runs onCreate, so QQAd.Init receives this test's activity after the reset.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLog.clear();
    }

    /**
     * Runs the tasks due now on the main looper, where Placeholder posts every SDK answer; tasks
     * posted with a delay stay queued.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Counts messages under the tag QQAd that equal msg exactly, double spaces included.
     */
    private static long logged(String msg) {
        return ShadowLog.getLogsForTag("QQAd").stream().filter(l -> l.msg.equals(msg)).count();
    }

    /** Runs the main thread until the native ad's load has answered; its rendering is then still pending. */
    private static void loadedNotRendered() {
        // The log of onLoadSuccess is the loop's only exit, so the network must be connected
        // before this is called.
        while (logged("showNativeExpressAD  onLoadSuccess") == 0) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T state(String name) throws Exception {
        // Throws NoSuchFieldException for an unknown name; the cast to T is unchecked, so a wrong
        // type fails only where the result is used.
        Field f = QQAd.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    private static void close(View ad) {
        ArrayList<View> found = new ArrayList<>();
        // Placeholder.creative gives the close button the text Close; get(0) throws if the view
        // holds no such button.
        ad.findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void interstitialIsShownWhenReceivedAndEveryCallReloadsTheOneInstance() throws Exception {
        QQAd.showInterstitialAd();
        idle();
        assertEquals(1, logged("InterstitialAd onADOpened"));
        Object iad = state("iad");
        QQAd.showInterstitialAd();
        idle();
        // A second call must reuse the instance in iad and yet load and open again, giving two of
        // each log.
        assertSame(iad, state("iad"));
        assertEquals(2, logged("onADReceive"));
        assertEquals(2, logged("InterstitialAd onADOpened"));
    }

    @Test
    public void rewardedVideoIsShownOncePerRequestAndRewardsOnce() throws Exception {
        List<Object> rewards = new ArrayList<>();
        QQAd.showAdvert(rewards::add);
        idle();
        assertEquals(1, logged("Advert onADShow"));
        assertEquals(1, rewards.size());
        RewardVideoAD video = state("mVideoAD");
        // Loading the same RewardVideoAD again by hand, outside showAdvert, must not show the
        // video a second time.
        video.loadAD();
        idle();
        assertEquals(1, logged("Advert onADShow"));
        // showAD calls onReward again, but the list of rewards must stay at one entry.
        video.showAD();
        idle();
        assertEquals(1, rewards.size());
    }

    @Test
    public void aLaterRequestReplacesThePendingCallback() {
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        QQAd.showAdvert(first::add);
        // Both requests come before any answer runs; only the callback passed last may be
        // rewarded, and the video shows once.
        QQAd.showAdvert(second::add);
        idle();
        assertTrue(first.isEmpty());
        assertEquals(1, second.size());
        assertEquals(1, logged("Advert onADShow"));
    }

    @Test
    public void afterALoadErrorTheRequestStaysPending() throws Exception {
        ConnectivityManager network = game.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network Placeholder answers onError with code 5004 and message no
        // network, which QQAd logs after Advert onError:.
        shadowOf(network).setActiveNetworkInfo(null);
        List<Object> rewards = new ArrayList<>();
        QQAd.showAdvert(rewards::add);
        idle();
        assertEquals(1, logged("Advert onError:onError, error code: 5004, error msg: no network"));
        assertEquals(0, logged("Advert onADShow"));
        assertTrue(rewards.isEmpty());
        // With the network back and a load by hand but no new showAdvert, the callback from the
        // failed request must still be rewarded.
        shadowOf(network).setActiveNetworkInfo(online);
        ((RewardVideoAD) state("mVideoAD")).loadAD();
        idle();
        assertEquals(1, rewards.size());
    }

    @Test
    public void bannerSitsAtTheBottomOfAScreenSizedContainerAndLoadsOnce() throws Exception {
        QQAd.showbanner();
        idle();
        RelativeLayout container = state("mBannerView");
        assertSame(game.findViewById(android.R.id.content), container.getParent());
        // 1080 x 2340 is the 360 x 780 dp screen of the config qualifiers at xxhdpi, three pixels
        // per dp.
        assertEquals(1080, container.getLayoutParams().width);
        assertEquals(2340, container.getLayoutParams().height);
        RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) ((View) state("mBanner")).getLayoutParams();
        assertEquals(1080, banner.width);
        assertEquals(169, banner.height);
        assertEquals(RelativeLayout.TRUE, banner.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Showing while the banner is already up must not load it again, so onADReceive stays at
        // one.
        QQAd.showbanner();
        idle();
        assertEquals(1, logged("banner onADReceive"));
    }

    @Test
    public void hiddenBannerShowsAgainAndLoadsAgain() throws Exception {
        QQAd.hidebanner();
        QQAd.showbanner();
        idle();
        RelativeLayout container = state("mBannerView");
        Object banner = state("mBanner");
        QQAd.hidebanner();
        assertEquals(View.GONE, container.getVisibility());
        // Showing after a hide makes the container visible and loads the kept banner again,
        // counted as a second onADReceive.
        QQAd.showbanner();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(banner, state("mBanner"));
        assertEquals(2, logged("banner onADReceive"));
    }

    @Test
    public void destroyedBannerIsRebuiltInTheSameContainer() throws Exception {
        QQAd.showbanner();
        idle();
        RelativeLayout container = state("mBannerView");
        Object banner = state("mBanner");
        // destroyBanner must leave the container in place, empty and hidden, and clear mBanner for
        // a rebuild.
        QQAd.destroyBanner();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertNull(state("mBanner"));
        QQAd.showbanner();
        idle();
        assertSame(container, state("mBannerView"));
        assertNotSame(banner, state("mBanner"));
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void bannersOwnCloseLetsTheNextShowLoadAgain() throws Exception {
        QQAd.showbanner();
        idle();
        // The close button runs the banner's onADClosed; after that, unlike a show while visible,
        // the next showbanner must load again.
        close(state("mBanner"));
        assertEquals(1, logged("banner onADClosed"));
        QQAd.showbanner();
        idle();
        assertEquals(2, logged("banner onADReceive"));
    }

    @Test
    public void nativeAdShowsInTheFramedStripOnceRendered() throws Exception {
        QQAd.showNativeExpressAD();
        RelativeLayout container = state("mNativeExpressADView");
        FrameLayout strip = state("mNativeExpressADViewBg");
        // After the load has answered but before rendering, the container must still be hidden.
        loadedNotRendered();
        assertEquals(View.GONE, container.getVisibility());
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(515, strip.getLayoutParams().height);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) strip.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        View ad = ((NativeExpressADData2) state("lastNativeExpressADData")).getAdView();
        assertSame(strip, ad.getParent());
        // render copies the height given to setAdSize onto the view's minimum height, so this
        // checks what QQAd asked for.
        assertEquals(468, ad.getMinimumHeight());
    }

    @Test
    public void anAdThatRendersAfterHideIsNotShown() throws Exception {
        QQAd.showNativeExpressAD();
        loadedNotRendered();
        // Hide comes while render is still queued; the render then succeeds and the strip holds
        // one child, yet the container must stay hidden.
        QQAd.hideNativeExpressAD();
        idle();
        assertEquals(1, logged("showNativeExpressAD  onRenderSuccess"));
        assertEquals(View.GONE, ((View) state("mNativeExpressADView")).getVisibility());
        assertEquals(1, ((FrameLayout) state("mNativeExpressADViewBg")).getChildCount());
    }

    @Test
    public void theAdsOwnCloseHidesItAndATapLogsItsOwnName() throws Exception {
        QQAd.showNativeExpressAD();
        idle();
        View ad = ((NativeExpressADData2) state("lastNativeExpressADData")).getAdView();
        // performClick runs the creative's tap listener, which calls the ad's onClick.
        ad.performClick();
        assertEquals(1, logged("showNativeExpressAD  onClick"));
        // The close button calls onAdClosed, which must hide the container and drop the ad data.
        close(ad);
        assertEquals(View.GONE, ((View) state("mNativeExpressADView")).getVisibility());
        assertNull(state("lastNativeExpressADData"));
    }

    @Test
    public void hideDestroysTheAdAndASecondShowReusesTheLoader() throws Exception {
        QQAd.showNativeExpressAD();
        idle();
        Object loader = state("mNativeExpressAD");
        QQAd.hideNativeExpressAD();
        QQAd.hideNativeExpressAD();
        assertEquals(View.GONE, ((View) state("mNativeExpressADView")).getVisibility());
        assertNull(state("lastNativeExpressADData"));
        QQAd.showNativeExpressAD();
        idle();
        assertSame(loader, state("mNativeExpressAD"));
        assertEquals(2, logged("showNativeExpressAD  onLoadSuccess"));
        assertEquals(View.VISIBLE, ((View) state("mNativeExpressADView")).getVisibility());
        assertEquals(2, ((FrameLayout) state("mNativeExpressADViewBg")).getChildCount());
    }

    @Test
    public void showingAgainWhileAnAdRendersOrIsShownLeavesOneAdInTheStrip() throws Exception {
        QQAd.showNativeExpressAD();
        loadedNotRendered();
        QQAd.hideNativeExpressAD();
        // Showing right after a hide that came mid-render, then again while shown, must leave the
        // latest ad's view in the strip.
        QQAd.showNativeExpressAD();
        idle();
        QQAd.showNativeExpressAD();
        idle();
        FrameLayout strip = state("mNativeExpressADViewBg");
        assertEquals(2, strip.getChildCount());
        assertSame(strip, ((NativeExpressADData2) state("lastNativeExpressADData")).getAdView().getParent());
    }
}
