package com.galmenia.galrono.pictovidslide.jd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.lifecycle.Lifecycle;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeWithItsButtons() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertSame(AppController.getInstance(), RuntimeEnvironment.getApplication());

        TestSupport.installMediaStore();
        TestSupport.grantStoragePermissions();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class, launch).setup();
        FirstActivity home = controller.get();
        assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
        for (int id : new int[]{R.id.btnStart, R.id.btnViewVideo, R.id.btnRateUs, R.id.layoutAppHub, R.id.text_privacy}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }
}
