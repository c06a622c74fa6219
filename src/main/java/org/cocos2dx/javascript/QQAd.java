/*
 * Wires the ad SDK into the game's main activity through static state, covering a splash screen,
 * interstitial, rewarded video, banner and native express ads. Init must run first, because every
 * other method uses mainTarget as context and host. Each show method builds its SDK object once,
 * keeps it in a static field, and asks it to load again on later calls. Loading is asynchronous,
 * so the SDK listeners decide when something appears. The boolean flags record whether an ad is
 * still wanted or shown, and the callbacks check them.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QQAd {
    /**
     * Host activity for SDK objects and overlay views; it stays null until Init, so calling any
     * show method before Init fails.
     */
    public static AppActivity mainTarget;
    private static RewardVideoAD mVideoAD;
    /**
     * Set by each showAdvert call and cleared when a loaded video is shown, so one request leads
     * to at most one showAD call.
     */
    private static boolean mIsVideoAD = false;
    /**
     * Only the latest caller is kept; a new showAdvert call replaces a callback that has not fired
     * yet.
     */
    private static Callback mVideoADCallback = null;
    /**
     * True while the banner container is meant to be visible; showbanner returns early while it is
     * set.
     */
    private static boolean mIsBanner = false;
    private static UnifiedBannerView mBanner;
    /**
     * Whether a native ad is currently wanted; the async load and render callbacks read it to drop
     * results that arrive after a hide.
     */
    private static boolean mIsNativeExpressAD = false;
    private static NativeExpressAD2 mNativeExpressAD;
    /**
     * The only native result kept; it is replaced and destroyed when a newer one loads, or
     * destroyed when hidden.
     */
    private static NativeExpressADData2 lastNativeExpressADData;
    /**
     * Full-screen overlay for native ads; it stays GONE until an ad view renders successfully.
     */
    private static RelativeLayout mNativeExpressADView;
    /**
     * Bottom strip inside the overlay that holds the white bordered background and the rendered ad
     * view.
     */
    private static FrameLayout mNativeExpressADViewBg;
    private static RelativeLayout mBannerView;
    private static UnifiedInterstitialAD iad;

    private static String TAG = "QQAd";
    private static String AD_ID = "YOUR_APP_ID";

    /**
     * The SDK is initialised with the activity and app id before any ad object is created, and the
     * global settings are applied before the splash screen opens.
     */
    public static void Init(AppActivity activity) {
        mainTarget = activity;
        GDTADManager.getInstance().initWith(mainTarget, AD_ID);

        GlobalSetting.setChannel(999);
        GlobalSetting.setEnableMediationTool(true);


        showSplash();
    }

    /**
     * Starts SplashActivity on top of the host activity; it needs mainTarget to be set, so it is
     * only valid after Init has stored it.
     */
    public static void showSplash() {
        Intent intent = new Intent(mainTarget, SplashActivity.class);
        mainTarget.startActivity(intent);
    }

    /**
     * Builds the interstitial once and reuses it; each call requests a new ad, and showing happens
     * in onADReceive rather than here.
     */
    public static void showInterstitialAd() {
        if(iad == null)
        {
             iad = new UnifiedInterstitialAD(mainTarget, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Log.d(TAG, "onADReceive");
                    // Shows the ad as soon as it arrives, so every successful load request shows a
                    // full-screen ad.
                    iad.showFullScreenAD(mainTarget);
                }

                @Override
                public void onVideoCached() {
                    Log.d(TAG, "InterstitialAd onVideoCached");
                }

                @Override
                public void onNoAD(AdError adError) {
                    // Only logs; a failed load shows nothing and there is no retry.
                    Log.d(TAG, "InterstitialAd onNoAD");
                }

                @Override
                public void onADOpened() {
                    Log.d(TAG, "InterstitialAd onADOpened");
                }

                @Override
                public void onADExposure() {
                    Log.d(TAG, "InterstitialAd onADExposure");
                }

                @Override
                public void onADClicked() {
                    Log.d(TAG, "InterstitialAd onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    Log.d(TAG, "InterstitialAd onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    Log.d(TAG, "InterstitialAd onADClosed");
                }
            });
        }
        iad.loadFullScreenAD();
    }

    /**
     * Stores the reward callback and raises the request flag before loading, so the load callback
     * knows a show was asked for.
     */
    public static void showAdvert(Callback callback) {
        Log.d(TAG, "showAdvert");
        mVideoADCallback = callback;
        mIsVideoAD = true;
        if (mVideoAD == null) {
            mVideoAD = new RewardVideoAD(mainTarget, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Log.d(TAG, "Advert onADLoad");
                    // The flag is cleared before showing, so a later load without a new showAdvert
                    // call does not show a second video.
                    if (mIsVideoAD) {
                        mIsVideoAD = false;
                        // 激励视频展示
                        mVideoAD.showAD();
                    }
                }

                @Override
                public void onVideoCached() {
                    Log.d(TAG, "Advert onVideoCached");
                }

                @Override
                public void onADShow() {
                    Log.d(TAG, "Advert onADShow");
                }

                @Override
                public void onADExpose() {
                    Log.d(TAG, "Advert onADExpose");

                }


                @Override
                public void onReward(Map<String, Object> map) {
                    Log.d(TAG, "Advert onReward");
                    // The callback gets null and is then cleared, so a repeated onReward for the
                    // same request does not pay out twice.
                    if (mVideoADCallback != null) {
                        mVideoADCallback.call(null);
                        mVideoADCallback = null;
                    }
                }

                @Override
                public void onADClick() {
                    Log.d(TAG, "Advert onADClick");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Advert onVideoComplete");
                }

                @Override
                public void onADClose() {
                    Log.d(TAG, "Advert onADClose");
                }

                @Override
                public void onError(AdError adError) {
                    // On error the callback is neither called nor cleared, and mIsVideoAD stays
                    // true, so the next successful load still shows the video.
                    String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                            adError.getErrorCode(), adError.getErrorMsg());
                    Log.e(TAG, "Advert onError:" + error);
                }

            });
        }
        mVideoAD.loadAD();
    }

    /**
     * Fully tears down the banner: its view leaves the container, the SDK object is destroyed and
     * nulled, so the next showbanner builds a new one; the container is kept but hidden.
     */
    public static void destroyBanner() {
        if (mBanner != null) {
            mBannerView.removeAllViews();
            mBanner.destroy();
            mBanner = null;
            mBannerView.setVisibility(View.GONE);
            mIsBanner = false;
        }
    }

    /**
     * Only hides the container; mBanner survives, so showbanner takes its else branch and reloads
     * the existing banner.
     */
    public static void hidebanner() {
        if (mBannerView != null) {
            if (mIsBanner) {
                mBannerView.setVisibility(View.GONE);
                mIsBanner = false;
            }
        }
    }

    public static void showbanner() {
        Log.e(TAG, "showbanner w:");
        if (mIsBanner) {
            return;
        }
        if (mBanner == null) {
            // The container is created once, sized to the full display in pixels and added over
            // the activity content; later calls and rebuilds after destroyBanner reuse it.
            if (mBannerView == null) {
                mBannerView = new RelativeLayout(mainTarget);
                Resources r = mainTarget.getResources();
                DisplayMetrics metric = r.getDisplayMetrics();
                Log.e(TAG, "showbanner w:" + metric.widthPixels);
                Log.e(TAG, "showbanner h:" + metric.heightPixels);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(metric.widthPixels, metric.heightPixels);
                mainTarget.addContentView(mBannerView, rl);
            }
            mBannerView.setVisibility(View.VISIBLE);
            mBanner = new UnifiedBannerView(mainTarget, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    String error = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                            adError.getErrorCode(), adError.getErrorMsg());
                    Log.d(TAG, "banner onNoAD:" + error);
                }

                @Override
                public void onADReceive() {
                    Log.d(TAG, "banner onADReceive");
                }

                @Override
                public void onADExposure() {
                    Log.d(TAG, "banner onADExposure");

                }

                @Override
                public void onADClosed() {
                    // Closing from the SDK side only clears the flag; the container's visibility
                    // is left unchanged, and the next showbanner call loads again.
                    mIsBanner = false;
                    Log.d(TAG, "banner onADClosed");
                }

                @Override
                public void onADClicked() {
                    Log.d(TAG, "banner onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    Log.d(TAG, "banner onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay() {
                    Log.d(TAG, "banner onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay() {
                    Log.d(TAG, "banner onADCloseOverlay");
                }

            });
            // The banner is added to the container before loadAD, with the bottom-aligned params
            // built below.
            mBannerView.addView(mBanner, getUnifiedBannerLayoutParams());
            mBanner.loadAD();
            mIsBanner = true;
        }
        else{
            // A hidden banner is reused: the container is shown again and a fresh ad is requested
            // into the same view.
            mBannerView.setVisibility(View.VISIBLE);
            mBanner.loadAD();
            mIsBanner = true;
        }
    }


    /**
     * Width is the full screen and height is width divided by 6.4, for example 1080 px wide gives
     * 1080 / 6.4 = 168.75, rounded to 169; the banner sits at the bottom right of the container.
     */
    private static RelativeLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Resources r = mainTarget.getResources();
        DisplayMetrics metric = r.getDisplayMetrics();

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(metric.widthPixels, Math.round(metric.widthPixels / 6.4f));
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return layout;
    }

    /**
     * Sets the wanted flag first. After the first call, the existing loader just requests one more
     * ad; on the first call the view tree and loader are built and configured before loading.
     */
    public static void showNativeExpressAD() {
        Log.d(TAG, "showNativeExpressAD");
        mIsNativeExpressAD = true;
        if (mNativeExpressAD != null) {
            Log.d(TAG, "showNativeExpressAD  1");
            mNativeExpressAD.loadAd(1);
            return;
        }

        // The overlay and its strip are built only once and reused for every later native ad.
        if (mNativeExpressADView == null) {
            mNativeExpressADView = new RelativeLayout(mainTarget);
            Resources r = mainTarget.getResources();
            DisplayMetrics metric = r.getDisplayMetrics();
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(metric.widthPixels, metric.heightPixels);
            mainTarget.addContentView(mNativeExpressADView, rl);
            mNativeExpressADView.setVisibility(View.GONE);
            mNativeExpressADViewBg = new FrameLayout(mainTarget);
            // The strip height is 22% of screen height, for example 1920 px gives 422.4, rounded
            // to 422, and it sits at the bottom of the overlay.
            RelativeLayout.LayoutParams bglp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Math.round(metric.heightPixels * 0.22f));
            bglp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mNativeExpressADView.addView(mNativeExpressADViewBg, bglp);
            //绘制bg
            GradientDrawable gd = new GradientDrawable();
            // 4 px black border with white fill, drawn by a plain View placed in the strip behind
            // the ad view.
            gd.setStroke(4, Color.parseColor("#000000"));
            gd.setColor(Color.parseColor("#ffffff"));
            View bgView = new View(mainTarget);
            RelativeLayout.LayoutParams rpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bgView.setBackground(gd);
            mNativeExpressADViewBg.addView(bgView, rpl);
        }

        mNativeExpressAD = new NativeExpressAD2(mainTarget, "YOUR_NATIVE_EXPRESS_POS_ID", new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onNoAD(AdError adError) {
                String error = String.format("onADError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Log.d(TAG, "showNativeExpressAD onNoAD " + error);
            }

            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                Log.d(TAG, "showNativeExpressAD  onLoadSuccess");
                // If hideNativeExpressAD ran while the load was pending, the result is dropped
                // without being rendered.
                if (!mIsNativeExpressAD) {
                    return;
                }
                // An empty result changes nothing, and the previous ad, if any, stays in place.
                if (list.size() <= 0) {
                    return;
                }
                // Only one native ad is kept. The previous one is taken out of the strip and
                // destroyed before the new result replaces it.
                if (lastNativeExpressADData != null) {
                    mNativeExpressADViewBg.removeView(lastNativeExpressADData.getAdView());
                    lastNativeExpressADData.destroy();
                    lastNativeExpressADData = null;
                }
                // Only the first item is used, which matches the single ad asked for by loadAd(1).
                lastNativeExpressADData = list.get(0);
                lastNativeExpressADData.setAdEventListener(new AdEventListener() {
                    @Override
                    public void onClick() {
                        Log.d(TAG, "showNativeExpressAD  onClick");
                    }

                    @Override
                    public void onExposed() {
                        Log.d(TAG, "showNativeExpressAD  onExposed");
                    }

                    @Override
                    public void onRenderSuccess() {
                        Log.d(TAG, "showNativeExpressAD  onRenderSuccess");
                        // Rendering finishes later, so the flag is checked again here. The ad may
                        // have been hidden or replaced by a newer ad while it was rendering.
                        if (!mIsNativeExpressAD || lastNativeExpressADData != list.get(0)) {
                            return;
                        }
                        // A null ad view is skipped and the overlay stays hidden.
                        if (lastNativeExpressADData.getAdView() != null) {
                            mNativeExpressADView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
                            // Each successful render adds a new view to the background strip.
                            // Views of earlier ads are removed from it when they are destroyed.
                            mNativeExpressADViewBg.addView(lastNativeExpressADData.getAdView(), rl);
                        }
                    }

                    @Override
                    public void onRenderFail() {
                        Log.d(TAG, "showNativeExpressAD  onRenderFail");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d(TAG, "showNativeExpressAD  onAdClosed");
                        // Closing from inside the ad goes through the same path as an outside
                        // hide, so the ad is removed and destroyed.
                        hideNativeExpressAD();
                    }

                });
                // Rendering is asynchronous; onRenderSuccess above is where the view is finally
                // attached.
                lastNativeExpressADData.render();
            }
        });
        Resources rs = mainTarget.getResources();
        DisplayMetrics ms = rs.getDisplayMetrics();
        // Height is 20% of screen height, for example 1920 px gives 384, a little less than the
        // 422 px strip that holds it.
        mNativeExpressAD.setAdSize(RelativeLayout.LayoutParams.FILL_PARENT, Math.round(ms.heightPixels * 0.2f));
        VideoOption2.Builder builder = new VideoOption2.Builder();
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI) // WIFI 下自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setDetailPageMuted(false) // 详情页不静音
                .setMaxVideoDuration(0) // 设置返回视频时长的最大值
                .setMinVideoDuration(0);
        mNativeExpressAD.setVideoOption2(builder.build());
        mNativeExpressAD.loadAd(1);
        Log.d(TAG, "showNativeExpressAD 2");
    }

    /**
     * Does nothing unless an ad is wanted. The flag is cleared first so pending load or render
     * callbacks bail out. The overlay is hidden and the current ad is removed and destroyed, while
     * the loader is kept for the next show.
     */
    public static void hideNativeExpressAD() {
        Log.d(TAG, "hideNativeExpressAD");
        if (!mIsNativeExpressAD) {
            return;
        }
        mIsNativeExpressAD = false;

        if (mNativeExpressADView != null) {
            mNativeExpressADView.setVisibility(View.GONE);
        }
        if (lastNativeExpressADData != null) {
            mNativeExpressADViewBg.removeView(lastNativeExpressADData.getAdView());
            lastNativeExpressADData.destroy();
            lastNativeExpressADData = null;
        }
    }
}
