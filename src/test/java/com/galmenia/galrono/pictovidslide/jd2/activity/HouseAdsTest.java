/*
 * Robolectric tests of the full-screen house ad screens and the apps hub, backed by the sample
 * server data. setUp clears the static ad data, the random counter and the hub's cached store
 * data, then runs the launcher so that the full-screen entries are loaded again from the server.
 * Ad screens are started with a resultCode extra of 500, which they are expected to return when
 * they close. The hub tests wait until the progress bar is gone and then check the tabs and lists.
 * They also cover the hub's saved copy of the store data, which is written online, read back
 * offline, and leads to a no-data view once deleted.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.TestSupport;
import com.galmenia.galrono.pictovidslide.jd2.util.FileUtil;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The full-screen house ads and the apps hub, with the sample server data.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server(TestSupport.SAMPLE_DATA);

    @Before
    public void setUp() throws Exception {
        // These statics survive between tests. Clearing them makes each test load fresh data.
        UpdateUtils.fullAdData = null;
        AdsConfig.qctRandomCount = 0;
        AppsHubActivity.storeAdsData = null;
        TestSupport.launch();
    }

    /**
     * The extra is what each ad screen sets as its result code when it closes.
     */
    private static <T extends Activity> T startAd(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("resultCode", 500)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fullScreenAdsShowEntriesInRotationAndReturnResultCode() {
        // Screens started one after another show the entries in order: the first entry, then the
        // second, then the third.
        FullScreenAdBasic basic = startAd(FullScreenAdBasic.class);
        assertEquals("Color Puzzle", text(basic, R.id.txtAppName));
        assertEquals("Match the colours", text(basic, R.id.txtDescription1));
        // The first entry's description fills two lines; the second line keeps its leading space.
        assertEquals(" Clear the board", text(basic, R.id.txtDescription2));
        basic.findViewById(R.id.btnClose).performClick();
        assertTrue(basic.isFinishing());
        assertEquals(500, shadowOf(basic).getResultCode());

        FullScreenAdGradient gradient = startAd(FullScreenAdGradient.class);
        assertEquals("Note Pad", text(gradient, R.id.txtAppName));
        // Tapping the banner opens the entry's store page and still sets the 500 result.
        gradient.findViewById(R.id.imgAppBanner).performClick();
        assertEquals("market://details?id=com.example.notepad",
                shadowOf(gradient).getNextStartedActivity().getDataString());
        assertEquals(500, shadowOf(gradient).getResultCode());

        FullScreenAdRoundRect roundRect = startAd(FullScreenAdRoundRect.class);
        assertEquals("Photo Frames", text(roundRect, R.id.txtAppName));
        // Three ad screens in a row leave the random counter at 0.
        assertEquals(0, AdsConfig.qctRandomCount);
        roundRect.findViewById(R.id.btnClose).performClick();
        assertEquals(500, shadowOf(roundRect).getResultCode());

        // A description with only its first part keeps the first line and hides the second.
        UpdateUtils.fullAdData.get(0).setAppDescription("Match the colours");
        basic = startAd(FullScreenAdBasic.class);
        assertEquals(View.VISIBLE, basic.findViewById(R.id.txtDescription1).getVisibility());
        assertEquals("Match the colours", text(basic, R.id.txtDescription1));
        assertEquals(View.GONE, basic.findViewById(R.id.txtDescription2).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullScreenAdShowsItsIconFromTheServerAndAMissingOneLeavesTheViewEmpty() throws Exception {
        ImageView icon = startAd(FullScreenAdBasic.class).findViewById(R.id.imgAppIcon);
        // The icon is fetched off the main thread, so the test idles until it is set.
        TestSupport.idleUntil(() -> icon.getDrawable() != null);
        // This compares the sample icon's corner pixel with a pixel inside the loaded icon, which
        // holds as long as the sample icon is one plain colour.
        int color = BitmapFactory.decodeFile(new File(TestSupport.SAMPLE_DATA,
                "files/ads.example/icons/colorpuzzle.png").getPath()).getPixel(0, 0);
        assertEquals(color, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10));

        // This points the second entry at an icon the server does not have.
        UpdateUtils.fullAdData.get(1).setAppIcon("icons/missing.png");
        FullScreenAdGradient gradient = startAd(FullScreenAdGradient.class);
        ImageView banner = gradient.findViewById(R.id.imgAppBanner);
        // The banner showing proves the loads have run. The short sleep and idle give the failed
        // icon load time to finish, so the null check is not made too early.
        TestSupport.idleUntil(() -> banner.getDrawable() != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) gradient.findViewById(R.id.imgAppIcon)).getDrawable());
        assertEquals("Note Pad", text(gradient, R.id.txtAppName));
    }

    /**
     * Package-private so that other tests in this package can open a fully loaded hub.
     */
    static AppsHubActivity startHub() throws InterruptedException {
        return waitForHub(Robolectric.buildActivity(AppsHubActivity.class).setup().get());
    }

    private static AppsHubActivity waitForHub(AppsHubActivity hub) throws InterruptedException {
        View progress = hub.findViewById(R.id.progressBar);
        TestSupport.idleUntil(() -> progress.getVisibility() == View.GONE);
        // The pages are filled just after the progress bar hides, so the hub gets a further 100
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return hub;
    }

    private static void assertStoreTabs(AppsHubActivity hub) {
        TabLayout tabs = hub.findViewById(R.id.tabViewPagerApps);
        // The tab titles and list sizes come from the store data in the sample set.
        String[] titles = {"Home", "Top", "New", "Games", "Tools"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = hub.findViewById(R.id.viewpagerApps);
        // The first page of the pager is the Home tab.
        View home = pager.getChildAt(0);
        assertEquals("Color Puzzle", ((TextView) home.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recyclerViewAdGridTop)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerViewAdList)).getAdapter().getItemCount());
    }

    @Test
    public void appsHubFromServerThenFromSavedCopyOfflineElseNoData() throws Exception {
        // The hub keeps its saved copy of the store data in this file.
        File saved = FileUtil.getStoreAdFile(RuntimeEnvironment.getApplication());
        AppsHubActivity online = startHub();
        assertStoreTabs(online);
        // Recreating the activity, as on a rotation, must show the same tabs again.
        ActivityController<AppsHubActivity> rotated = Robolectric.buildActivity(AppsHubActivity.class).setup();
        assertStoreTabs(waitForHub(rotated.recreate().get()));
        // The saved copy must match the server's store.json exactly.
        assertEquals(new String(Files.readAllBytes(new File(TestSupport.SAMPLE_DATA, "store.json").toPath()),
                StandardCharsets.UTF_8), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // Offline, the hub is expected to build the same tabs from the saved copy.
        HomeTest.goOffline();
        assertStoreTabs(startHub());

        // With no network and no saved copy, the hub shows its no-data text and hides the pager.
        assertTrue(saved.delete());
        AppsHubActivity empty = startHub();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textNoData).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.viewpagerApps).getVisibility());
    }
}
