/*
 * Checks the app against a server that serves only a home-ads file, which has an empty ad list and
 * one privacy entry. sparseData writes that file into a fresh temporary directory when the class
 * loads, and the class rule serves it. The single test launches the app, checks the static ad
 * fields, and then checks the app hub and promo views of FirstActivity.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.TestSupport;
import com.galmenia.galrono.pictovidslide.jd2.util.FileUtil;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A server whose home ads have no full-screen entry and no promo, and no version answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SparseServerDataTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server(sparseData());

    /**
     * This runs from a static field initializer, where checked exceptions cannot escape, so an
     * IOException becomes an AssertionError that fails class loading.
     */
    private static File sparseData() {
        try {
            File dir = Files.createTempDirectory("sparse").toFile();
            // The file sits under home-ads and is named after the app's package.
            File ads = new File(dir, "home-ads/com.galmenia.galrono.pictovidslide.jd2.json");
            ads.getParentFile().mkdirs();
            // adsDetails is empty. The gdcName given here comes back, URL-encoded, in the store
            // link that the promo opens.
            Files.write(ads.toPath(), ("{\"adsDetails\":[],\"PrivacyPolicy\":[{\"policy\":\"https://policy.example/p.html\","
                    + "\"gdcName\":\"Example Studio\",\"gdcCode\":\"\"}]}").getBytes(StandardCharsets.UTF_8));
            return dir;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyAdListLeavesFullAdDataNullHubToastsAndPromoOpensMoreApps() throws Exception {
        // The static fields are cleared first, so the non-null homeAdsData seen after launch comes
        // from this launch.
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        AdsConfig.isUpdateAvailable = false;
        TestSupport.grantStoragePermissions();
        TestSupport.launch();
        assertNotNull(UpdateUtils.homeAdsData);
        assertNull(UpdateUtils.fullAdData);
        assertFalse(AdsConfig.isUpdateAvailable);

        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        activity.findViewById(R.id.layoutAppHub).performClick();
        // With no ad data, the app hub shows a toast and starts nothing.
        assertEquals("No Data Available !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The hub's request answers 404 here, so the hub falls back to its saved copy.
        Files.copy(new File(TestSupport.SAMPLE_DATA, "store.json").toPath(),
                FileUtil.getStoreAdFile(activity).toPath());
        // The five tabs come from the store.json copied into the saved-copy location just above.
        assertEquals(5, ((TabLayout) HouseAdsTest.startHub().findViewById(R.id.tabViewPagerApps)).getTabCount());

        View promo = activity.findViewById(R.id.llPromo);
        // The promo is hidden, yet a click on it still opens the developer page, with the space in
        // the name encoded as %20.
        assertEquals(View.GONE, promo.getVisibility());
        promo.performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
