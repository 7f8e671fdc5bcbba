/*
 * Static helpers that create, load and show ads from three SDKs: AdMob banners, interstitials and
 * rewarded video; Facebook Audience Network banners, interstitials, native and native banner ads;
 * and StartApp banners, interstitials and splash. Most factories build the ad object, wrap the
 * caller's listener in an adapter that forwards the callbacks it overrides, start a load and, for
 * banners, return the view for the caller to attach. The AdMob interstitial, AdMob rewarded and
 * Facebook interstitial live in shared static fields, so they must be assigned before their show
 * methods run (the rewarded one by getInstanceAMR). After a close they reload themselves, so the
 * next show call can find a ready ad. Native ads are inflated and bound into a container the
 * caller supplies once their load succeeds.
 */
package com.galmenia.adsconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's static-field-leak warning is suppressed because ad objects such as the rewarded ad below
 * are obtained with a Context and kept in static fields beyond any single call.
 */
@SuppressLint("StaticFieldLeak")
public class AdsConfig extends ConstantKey {
    /**
     * Shared by getInstanceAMR, which assigns it and starts the first load, and
     * setAdmobRewardedVideo, which shows or reloads it; it stays null until getInstanceAMR runs.
     */
    public static RewardedVideoAd mRewardedVideoAd = null;
    /**
     * Not assigned anywhere in this class, yet setAdmobInterstitial dereferences it, so it must be
     * created with an ad unit before that call.
     */
    public static InterstitialAd mAdmobInterstitialAd = null;
    /**
     * Also assigned outside this class; setFbInterstitial calls show on it directly, so it must be
     * created and loaded first.
     */
    public static com.facebook.ads.InterstitialAd mFBInterstitialAd = null;
    private static AdsConfig adsConfig;
    public static int fullqctAdCount = 1;
    public static int bannerExitCount , amqctst , fbqctst;
    /**
     * In a comma list each name takes only its own initializer, so adCounter alone starts at 1
     * here; the other ints on this line start at 0, like those on the line above.
     */
    public static int qctCount , blinkAdsCount , blinkAdsCountnew , adCounter = 1 , amfbCount;
    public static int qctRandomCount1,qctRandomCount,instaRandomCount,qctbannerAdsCount;
    /**
     * Only isfirsttime has an initializer; isUpdateAvailable starts as false.
     */
    public static boolean isfirsttime=true,isUpdateAvailable;
    public static float versioncode;

    /**
     * Must run before setAdmobRewardedVideo, which dereferences mRewardedVideoAd; it assigns the
     * SDK's rewarded instance for this context and starts a load with the same ad unit string used
     * on the other rewarded paths.
     */
    public static void getInstanceAMR(Context context) {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    /**
     * Builds a standard-size banner, forwards all seven AdListener callbacks to the caller and
     * starts loading before returning; the view shows nothing until the caller adds it to a
     * layout, and listener must be non-null because every callback dereferences it.
     */
    public static AdView setAdmobBanner(Context context, final AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }

        });
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
    /**
     * Same flow as setAdmobBanner, but with the medium rectangle size; both pass the same ad unit
     * string.
     */
    public static AdView setAdmobBanner_Medium_Rectangle(Context context, final AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }

        });
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Shows the shared interstitial only when it is already loaded. Otherwise it starts a load and
     * reports failure to the caller at once with error code 1, so the caller can carry on without
     * waiting. A new forwarding listener is set on every successful show, replacing the previous
     * caller's.
     */
    public static void setAdmobInterstitial(final AdListener listener) {
        if (mAdmobInterstitialAd.isLoaded()) {
            // Only five callbacks are overridden, so the caller never receives onAdClicked or
            // onAdImpression from this interstitial.
            mAdmobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloading before passing the close on means a new ad is requested as soon as
                    // this one is dismissed, ready for the next call.
                    mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    listener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    listener.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    listener.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    listener.onAdLoaded();
                }

            });
            mAdmobInterstitialAd.show();
        } else {
            mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
            listener.onAdFailedToLoad(1);
        }
    }

    /**
     * If the shared rewarded ad is ready it is shown. If not, a new load starts and the caller's
     * failure callback fires immediately with code 1. In both cases a fresh forwarding listener is
     * then set on the shared ad.
     */
    public static void setAdmobRewardedVideo(final RewardedVideoAdListener listener) {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
            listener.onRewardedVideoAdFailedToLoad(1);
        }
        // Set on every call, after the show or load above, so the ad's later callbacks go to the
        // listener of the most recent call and an earlier caller's listener is replaced.
        mRewardedVideoAd.setRewardedVideoAdListener((new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                listener.onRewarded(rewardItem);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reload on close so the next rewarded request can show at once; the same ad unit
                // is passed here as in getInstanceAMR and on the not-loaded path.
                mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
                listener.onRewardedVideoAdClosed();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                listener.onRewardedVideoAdLeftApplication();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                listener.onRewardedVideoAdOpened();
            }

            @Override
            public void onRewardedVideoStarted() {
                listener.onRewardedVideoStarted();
            }

            @Override
            public void onRewardedVideoCompleted() {
                listener.onRewardedVideoCompleted();
            }

        }));
    }

    /**
     * Sets a forwarding listener and calls show directly, with no loaded check, so
     * mFBInterstitialAd must be created and loaded before this call.
     */
    public static void setFBInterstitial(final InterstitialAdListener listener) {
        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                listener.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onInterstitialDismissed(ad);
                // The caller is told first, then the shared instance starts fetching a new ad so
                // the next call can show it.
                mFBInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
                // A failed load or show also starts a new load, so a fresh attempt begins after
                // each error.
                mFBInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
        mFBInterstitialAd.show();
    }

    /**
     * Builds a Facebook banner 50 dp high for its placement id, forwards its four callbacks and
     * starts loading before returning the view for the caller to attach.
     */
    public static com.facebook.ads.AdView setFbBanner(Context context, final com.facebook.ads.AdListener listener) {

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
                context,
                "YOUR_FB_BANNER_PLACEMENT_ID",
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
        adView.loadAd();
        return adView;
    }

    /**
     * Same flow as setFbBanner, with the 250 dp rectangle size and its own placement id.
     */
    public static com.facebook.ads.AdView setFbMediumRectBanner(Context context, final com.facebook.ads.AdListener listener) {

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
                context,
                "YOUR_FB_MEDIUM_RECT_PLACEMENT_ID",
                com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
        adView.loadAd();
        return adView;
    }

    /**
     * Loads a Facebook native ad and, when it arrives, inflates R.layout.native_ad_unit into
     * container, fills in the ad's text and registers the icon, media view and call-to-action
     * button as clickable. Each call creates a new NativeAd and appends a new child to container,
     * so repeated calls stack ad views in the same container. Only onError and onAdLoaded reach
     * the caller; media, click and impression callbacks are ignored.
     */
    public static void setFbNative(final Context context, final ViewGroup container, final NativeAdListener listener) {
        final NativeAd nativeAd = new NativeAd(context, "YOUR_FB_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // An exception thrown by the caller's error handler is caught and dropped.
                try {
                    listener.onError(ad, adError);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    // When the SDK passes an ad object other than this nativeAd, the caller is
                    // told here and again after rendering, so onAdLoaded can reach the listener
                    // twice. Rendering always reads from nativeAd, not from ad.
                    if (nativeAd != ad) {
                        listener.onAdLoaded(ad);
                    }
                    // Unregister last ad
                    nativeAd.unregisterView();
                    // Add the Ad view into the ad container.
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflate the Ad view.
                    View adView = inflater.inflate(R.layout.native_ad_unit, container, false);
                    container.addView(adView);
                    // The container is made visible only here, after a load, so callers can keep
                    // it hidden until an ad arrives.
                    container.setVisibility(View.VISIBLE);
                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    // Index 0 puts the AdChoices icon ahead of any other child in its container.
                    adChoicesContainer.addView(adChoicesView, 0);

                    // Create native UI using the ad metadata fields in the layout defined
                    // in native_ad_unit.xml
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                    // Set the text
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Specify the clickable areas.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdCallToAction);
                    // The whole container is registered as the ad view, with the media and icon
                    // views; only the three listed views respond to clicks.
                    nativeAd.registerViewForInteraction(container, nativeAdMedia, nativeAdIcon, clickableViews);
                    // If any lookup or setter above throws, for example because a view id is
                    // absent from the layout, the catch below drops the exception and this call is
                    // skipped, so the caller gets no callback.
                    listener.onAdLoaded(ad);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading starts only after the listener is set, so the load result is delivered to it.
        nativeAd.loadAd();
    }

    /**
     * Same flow as setFbNative for a NativeBannerAd inflated from R.layout.native_banner_ad_unit;
     * no media view or body text is bound.
     */
    public static void setFbNativeBanner(final Context context, final ViewGroup container, final NativeAdListener listener) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID");
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    listener.onError(ad, adError);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    // As in setFbNative, a loaded ad object other than nativeBannerAd makes the
                    // caller receive onAdLoaded twice.
                    if (nativeBannerAd != ad) {
                        listener.onAdLoaded(ad);
                    }
                    // Unregister last ad
                    nativeBannerAd.unregisterView();
                    // Add the Ad view into the ad container.
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflate the Ad view.
                    View adView = inflater.inflate(R.layout.native_banner_ad_unit, container, false);
                    container.addView(adView);
                    container.setVisibility(View.VISIBLE);

                    // Add the AdChoices icon
                    RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);

                    // Create native UI using the ad metadata in the Ad object.
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                    nativeAdCallToAction.setVisibility(
                            nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                    nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                    sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                    // Register the title and call to action button for clicks
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Unlike setFbNative, the inflated adView rather than container is registered,
                    // with the icon view, and only the title and call-to-action button are
                    // clickable.
                    nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
                    listener.onAdLoaded(ad);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Creates a StartApp banner whose listener ignores every callback, so load results never reach
     * the app; the view is returned unattached for the caller to place in a layout.
     */
    public static Banner setStartAppBanner(Activity activity) {
        Banner mBanner = new Banner(activity,
                new com.startapp.android.publish.ads.banner.BannerListener() {
                    @Override
                    public void onReceiveAd(View banner) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View banner) {

                    }

                    @Override
                    public void onClick(View banner) {

                    }
                });
        return mBanner;
    }

    /**
     * Builds a new StartAppAd on each call, loads it in the requested mode and calls showAd
     * straight after loadAd, forwarding all four display callbacks to the caller.
     */
    public static void setStartAppInterstitialAds(Activity activity, StartAppAd.AdMode adMode, com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener listener) {

        StartAppAd startAppAd = new StartAppAd(activity);

        com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener adDisplayListener = new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                listener.adHidden(ad);
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                listener.adDisplayed(ad);
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                listener.adClicked(ad);
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                listener.adNotDisplayed(ad);
            }
        };

        // default is written first, but Java matches case labels regardless of their order, so
        // VIDEO, AUTOMATIC and OFFERWALL load in their own mode and every other mode, FULLPAGE
        // included, loads as FULLPAGE.
        switch (adMode) {
            default:
                startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                startAppAd.showAd(adDisplayListener);
                break;
            case VIDEO:
                startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
                startAppAd.showAd(adDisplayListener);
                break;
            case AUTOMATIC:
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                startAppAd.showAd(adDisplayListener);
                break;
            case OFFERWALL:
                startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
                startAppAd.showAd(adDisplayListener);
                break;
        }
    }

    /**
     * Shows StartApp's splash with the user-defined theme, using R.layout.activity_splash as its
     * screen, and passes the activity's savedInstanceState through to the SDK.
     */
    public static void setStartAppSplashScreen(Activity activity, Bundle savedInstanceState) {
        StartAppAd.showSplash(activity, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splash)
        );
    }
}
