/*
 * Robolectric tests of the app's start. The class rule serves the sample data from a local server
 * for the whole class, and each test first clears static app state that an earlier test in the
 * same run may have set. The home helper takes the intent the launcher started, checks that it
 * names FirstActivity, starts it, and checks that it is resumed with its main controls shown. The
 * two tests cover the online launch, which waits for server data, and the offline launch, which
 * goes on to the home screen at once.
 */
package com.galmenia.galrono.pictovidslide.jd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.activity.FirstActivity;
import com.galmenia.galrono.pictovidslide.jd2.activity.HomeTest;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.VersionData;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.lifecycle.Lifecycle;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server(TestSupport.SAMPLE_DATA);

    @Before
    public void setUp() {
        // These statics can keep values from other tests, so each is reset. With the update dialog
        // marked as not yet shown, the home screen is free to show the update prompt.
        UpdateUtils.homeAdsData = null;
        AdsConfig.isUpdateAvailable = false;
        VersionData.isShownUpdateDialog = false;
        // The media store and storage grants are set up before any activity starts.
        TestSupport.installMediaStore();
        TestSupport.grantStoragePermissions();
    }

    /**
     * Doubles as an assertion, so callers get a resumed home screen that has already been checked.
     */
    private static FirstActivity home(Intent next) throws Exception {
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        FirstActivity home = (FirstActivity) TestSupport.start(next);
        assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
        for (int id : new int[]{R.id.btnStart, R.id.btnViewVideo, R.id.btnRateUs, R.id.layoutAppHub, R.id.text_privacy}) {
            assertTrue(home.findViewById(id).isShown());
        }
        return home;
    }

    @Test
    public void launcherWaitsForServerDataThenHomeShowsPromoAndUpdatePrompt() throws Exception {
        // Robolectric builds the manifest's application class, so the app's singleton should be
        // that same object.
        assertSame(AppController.getInstance(), RuntimeEnvironment.getApplication());
        // launch idles the main looper until the launcher finishes, so the server's answer has
        // already arrived when home starts.
        FirstActivity home = home(TestSupport.launch());
        assertEquals("Color Puzzle", ((TextView) home.findViewById(R.id.promo_button_text)).getText().toString());
        // The update dialog was reset to not shown in setUp, so the latest dialog is expected to
        // be the update prompt.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineLauncherOpensHomeAtOnce() throws Exception {
        HomeTest.goOffline();
        Activity launcher = TestSupport.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
        // There is no idling here: without a network the launcher is already finishing as soon as
        // it has been set up.
        assertTrue(launcher.isFinishing());
        home(shadowOf(launcher).getNextStartedActivity());
        // Nothing was fetched offline, so the home data reset in setUp stays null.
        assertNull(UpdateUtils.homeAdsData);
    }
}
