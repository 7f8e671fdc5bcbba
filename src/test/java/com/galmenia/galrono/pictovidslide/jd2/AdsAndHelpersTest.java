/*
 * Robolectric tests of helpers from the ad and dialog libraries. They check that the ad setup
 * calls report through their listeners, and that RecyclerUtil.canRecyclerViewScroll answers on a
 * 100x100 list of 50-pixel rows. They also check that ActivityAnimUtil.startActivitySafely passes
 * animation options, and that UserProfile.create refuses a bundle without an id. Each test builds
 * its own activity, so no test state is shared.
 */
package com.galmenia.galrono.pictovidslide.jd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.exitdailog.MaterialDialog;
import com.galmenia.exitdailog.RecyclerUtil;
import com.galmenia.exitdailog.UserProfile;
import com.galmenia.galrono.pictovidslide.jd2.util.ActivityAnimUtil;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndHelpersTest {

    @Test
    public void nativeBannerStartAppInterstitialAndSplashRunThroughStandIns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records listener calls in the order they arrive.
        List<String> events = new ArrayList<>();
        AdsConfig.setFbNativeBanner(activity, new FrameLayout(activity), new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) { }
            public void onError(Ad ad, AdError adError) { events.add("nativeBannerError"); }
            public void onAdLoaded(Ad ad) { events.add("nativeBannerLoaded"); }
            public void onAdClicked(Ad ad) { }
            public void onLoggingImpression(Ad ad) { }
        });
        AdsConfig.setStartAppInterstitialAds(activity, StartAppAd.AdMode.VIDEO, new AdDisplayListener() {
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) { }
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) { events.add("displayed"); }
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) { }
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) { events.add("notDisplayed"); }
        });
        // A null listener is passed here; the test needs only that the call does not throw.
        AdsConfig.setStartAppSplashScreen(activity, null);
        // Idling runs the callbacks posted to the main looper. In this environment the banner
        // reports an error and the interstitial is not displayed, and that order is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("nativeBannerError", "notDisplayed"), events);
    }

    /**
     * Lays out a 100x100 RecyclerView with the given manager and item count, then asks
     * RecyclerUtil whether it can scroll.
     */
    private static boolean canScroll(RecyclerView.LayoutManager layoutManager, int items) {
        RecyclerView recyclerView = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // At 50 pixels tall, two rows fill the 100 pixels exactly, so only a third row
                // overflows.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }

            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

            public int getItemCount() {
                return items;
            }
        });
        // Measure and layout are called by hand because the view is never attached to a window;
        // without them no child would be laid out.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 100);
        return RecyclerUtil.canRecyclerViewScroll(recyclerView);
    }

    @Test
    public void recyclerScrollsOnlyWhenRowsOverflowAndOtherManagersThrow() {
        // Ten rows of 50 need 500 pixels, so the list scrolls. Two rows exactly fill it and zero
        // rows leave it empty, so neither scrolls.
        assertTrue(canScroll(new LinearLayoutManager(null), 10));
        assertFalse(canScroll(new LinearLayoutManager(null), 2));
        assertFalse(canScroll(new LinearLayoutManager(null), 0));
        // A manager other than LinearLayoutManager is expected to throw
        // MaterialDialog.NotImplementedException; fail() catches a missing throw.
        try {
            canScroll(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL), 3);
            fail();
        } catch (MaterialDialog.NotImplementedException expected) {
        }
    }

    @Test
    public void startActivitySafelyHandsOnTheAnimationOptions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        ActivityAnimUtil.startActivitySafely(view, new Intent(activity, Activity.class));
        // The shadow records the started intent with its options bundle, so non-null options show
        // the animation options were passed on.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult().options);
    }

    @Test
    public void userProfileNeedsAnId() {
        // A null bundle, and one with an email but no id, both give null.
        assertNull(UserProfile.create(null));
        Bundle bundle = new Bundle();
        bundle.putString(UserProfile.EMAIL, "a@b.example");
        assertNull(UserProfile.create(bundle));
        // Once the id is set, the profile carries the id, email and verified flag, and unset
        // fields such as the first name stay null.
        bundle.putString(UserProfile.ID, "7");
        bundle.putBoolean(UserProfile.EMAIL_VERIFIED, true);
        UserProfile user = UserProfile.create(bundle);
        assertEquals("7", user.getId());
        assertEquals("a@b.example", user.getEmail());
        assertTrue(user.isEmailVerified());
        assertNull(user.getFirstName());
    }
}
