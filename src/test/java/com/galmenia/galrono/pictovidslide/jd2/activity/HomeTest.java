/*
 * Robolectric tests of the home screen backed by the sample server data. Before each test, setUp
 * resets the static ad and update flags to fixed values and runs the launcher once, which loads
 * the server data. Each test then builds FirstActivity directly and drives it through clicks,
 * looper idling, dialogs and permission grants or denials. Started intents are read back through
 * the shadow activity. goOffline is shared with the other test classes so they can drop the
 * network too.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.adsconfig.AppController;
import com.galmenia.exitdailog.MaterialDialog;
import com.galmenia.exitdailog.PreferenceHelper;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.TestSupport;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.VersionData;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The home screen with the sample server data: start, its buttons, the promo, the update prompt
 * and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The store links in these assertions must carry this id.
     */
    private static final String PKG = "com.galmenia.galrono.pictovidslide.jd2";
    @ClassRule
    public static final TestRule SERVER = TestSupport.server(TestSupport.SAMPLE_DATA);

    /** Clears what earlier tests left in the statics, then starts the app from its launcher. */
    @Before
    public void setUp() throws Exception {
        // The ad data, counters and flags are static, so they carry over between tests. Fixed
        // starting values keep the ad rotation order the same in every test. The update dialog is
        // marked as shown, so only the update test sees the prompt.
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        AdsConfig.isUpdateAvailable = false;
        AdsConfig.amfbCount = 0;
        AdsConfig.fullqctAdCount = 1;
        AdsConfig.qctRandomCount1 = 0;
        VersionData.isShownUpdateDialog = true;
        TestSupport.installMediaStore();
        TestSupport.grantStoragePermissions();
        // Running the launcher fills the static ad data from the server, which later start() calls
        // rely on without waiting.
        TestSupport.launch();
    }

    /**
     * With no active network info the app reads as offline. Only this test's application is
     * changed.
     */
    public static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * This skips the launcher, because setUp already loaded the server data.
     */
    private static FirstActivity start() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /**
     * Robolectric hands out each started intent once, so repeated calls move along the queue and
     * give null once nothing more was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void startLoadsServerDataAndFallsBackToStartAppBanner() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // The sample data holds three full-screen entries.
        assertEquals(3, UpdateUtils.fullAdData.size());
        FirstActivity activity = start();
        assertEquals("Color Puzzle", text(activity.findViewById(R.id.promo_button_text)));
        shadowOf(Looper.getMainLooper()).idle();
        // Facebook native, AdMob rectangle and Facebook banner answer no fill: the StartApp banner shows.
        ViewGroup slot = activity.findViewById(R.id.nativeView);
        assertTrue(slot.getChildAt(slot.getChildCount() - 1) instanceof Banner);
        assertEquals(View.VISIBLE, slot.getVisibility());
    }

    @Test
    public void createAndMyVideosOpenThroughInterstitialRotation() {
        FirstActivity activity = start();
        // Both buttons are expected to open their screens right away, and the ad counter is
        // expected to stay at 0.
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(PicsSelectActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.layoutViewVideo).performClick();
        assertEquals(VideoAlbumActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(0, AdsConfig.amfbCount);
    }

    @Test
    public void rateUsAndPrivacyOnlineOpenLinksOfflineToast() {
        FirstActivity activity = start();
        activity.findViewById(R.id.btnRateUs).performClick();
        // Online, both links are opened as view intents.
        assertEquals("market://details?id=" + PKG, next(activity).getDataString());
        activity.findViewById(R.id.text_privacy).performClick();
        assertEquals("https://policy.example/privacy.html", next(activity).getDataString());

        // Offline, the tap starts nothing and the no-internet toast shows instead.
        goOffline();
        activity.findViewById(R.id.layoutRateUs).performClick();
        assertNull(next(activity));
        assertEquals(activity.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsHubTileRotatesFullScreenAdsThenOpensHub() {
        FirstActivity activity = start();
        // Four taps over three screens, so the fourth tap wraps back to the first screen.
        Class<?>[] expected = {FullScreenAdBasic.class, FullScreenAdGradient.class,
                FullScreenAdRoundRect.class, FullScreenAdBasic.class};
        for (Class<?> screen : expected) {
            activity.findViewById(R.id.layoutAppHub).performClick();
            Intent intent = next(activity);
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            // The ad screen carries a resultCode extra of 500. Feeding that same code back as its
            // result is what makes home go on to the apps hub.
            assertEquals(500, intent.getIntExtra("resultCode", 0));
            shadowOf(activity).receiveResult(intent, 500, null);
            assertEquals(AppsHubActivity.class.getName(), next(activity).getComponent().getClassName());
        }
    }

    @Test
    public void promoCyclesEveryFourSecondsAndTapOpensEntryLink() {
        ActivityController<FirstActivity> home = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity activity = home.get();
        TextView name = activity.findViewById(R.id.promo_button_text);
        // One step takes exactly 4000 ms: the name is unchanged at 3900 ms and has moved on at
        // 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals("Color Puzzle", text(name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Note Pad", text(name));
        // A tap opens the link of the entry that is showing now.
        activity.findViewById(R.id.llPromo).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notepad",
                next(activity).getDataString());
        // 8000 ms is two more 4 s steps, which land on Color Puzzle again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals("Color Puzzle", text(name));
        // A pause and resume keeps one rotation: one step in the next 4 s.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("Note Pad", text(name));
    }

    @Test
    public void updatePromptShowsOnceAndOpensStore() {
        // Clearing the flag lets this start show the prompt.
        VersionData.isShownUpdateDialog = false;
        FirstActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + PKG, next(activity).getDataString());
        // A second home screen shows no new dialog, so the prompt has been shown only once in
        // total.
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backShowsRatingFirstThenSuggestedAppPager() {
        FirstActivity activity = start();
        // On the first back press, the exit dialog shows the rating panel and hides the pager.
        activity.onBackPressed();
        View panel = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rlReviewApp).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.view_pager).getVisibility());
        ((RatingBar) panel.findViewById(R.id.ratingBar)).setRating(5);
        assertEquals("market://details?id=" + PKG, next(activity).getDataString());
        assertTrue(activity.isFinishing());
        // Not the rating but the first showing is what lets the pager come next time.
        PreferenceHelper.saveBoolean(activity, "rated_app", false);

        FirstActivity again = start();
        again.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pagerPanel = ((MaterialDialog) dialog).getCustomView();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, pagerPanel.findViewById(R.id.rlReviewApp).getVisibility());
        // The pager is shown only after a short delay on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = pagerPanel.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The second dialog takes the next full-screen entry.
        assertEquals("Note Pad", text(pager.getChildAt(0).findViewById(R.id.tvAppName)));
    }

    @Test
    public void withoutStoragePermissionExplainsThenRequestsIt() {
        // Revoking both grants makes home explain the need before it asks.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirstActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The explanation's positive button sends the permission request with request code 1.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }
}
