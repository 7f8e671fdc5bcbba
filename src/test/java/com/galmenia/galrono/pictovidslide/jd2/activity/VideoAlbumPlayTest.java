/*
 * Tests the video album and the player with a real one-second clip, made once per class by the
 * ffmpeg command line. video copies that clip to chosen paths with chosen modification times. play
 * builds VideoPlayActivity on a copy in the app's videos folder, passing the path as EXTRA_TEXT.
 * Tests check which videos are listed and in what order, the empty view, the play/pause progress
 * loop, the share intents and the album menu. Choreographer frames are paused in setUp, so time
 * moves only through idleFor.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.TestSupport;
import com.galmenia.galrono.pictovidslide.jd2.view.VmVideoView;
import com.videolib.libffmpeg.FileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Needs ffmpeg on the PATH of the machine running the tests; setUpClass asserts that it exits with
 * 0.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumPlayTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server(TestSupport.SAMPLE_DATA);

    /**
     * Shared by every test and deleted after the class has run.
     */
    private static File clip;

    @BeforeClass
    public static void setUpClass() throws Exception {
        clip = File.createTempFile("clip", ".mp4");
        // Makes a red 64x48 video lasting 1 s. -y lets ffmpeg overwrite the empty file that
        // createTempFile already made, and inheritIO sends its errors to the test output.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi",
                "-i", "color=c=red:s=64x48:d=1", "-pix_fmt", "yuv420p", clip.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
    }

    @AfterClass
    public static void tearDownClass() {
        clip.delete();
    }

    @Before
    public void setUp() {
        // The promo icon pulses forever: frames only as the clock is moved, else idling never ends.
        ShadowChoreographer.setPaused(true);
        TestSupport.installMediaStore();
    }

    /**
     * Creates the parent folders, overwrites any earlier copy, then sets the time that the album
     * sorts by.
     */
    private static File video(File file, long modified) throws Exception {
        file.getParentFile().mkdirs();
        Files.copy(clip.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        file.setLastModified(modified);
        return file;
    }

    /**
     * Moves the main looper's clock forward by millis and runs what falls due. A plain idle would
     * not advance time, so delayed posts and paused frames would never run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Every call copies to the same clip.mp4 with the same time; fromVideoPlay is the extra that
     * decides whether the album menu shows.
     */
    private static VideoPlayActivity play(boolean fromVideoPlay) throws Exception {
        File file = video(new File(FileUtils.getAppVideosDir(), "clip.mp4"), 1_600_000_000_000L);
        return Robolectric.buildActivity(VideoPlayActivity.class, new Intent()
                .putExtra(Intent.EXTRA_TEXT, file.getPath())
                .putExtra("isFromVideoPlay", fromVideoPlay)).setup().get();
    }

    @Test
    public void albumListsAppVideosNewestFirstAndPlaysTheTappedOne() throws Exception {
        File dir = new File(FileUtils.getAppVideosDir());
        // Of the four entries only two are listed: other.mp4 lies outside the app's folder, and
        // gone.mp4 is a symbolic link to a file that does not exist.
        video(new File(dir, "older.mp4"), 1_500_000_000_000L);
        File newer = video(new File(dir, "newer.mp4"), 1_600_000_000_000L);
        video(new File(Environment.getExternalStorageDirectory(), "Movies/other.mp4"), 1_700_000_000_000L);
        // createSymbolicLink needs a file system that supports links.
        Files.createSymbolicLink(new File(dir, "gone.mp4").toPath(), new File(dir, "missing.mp4").toPath());

        VideoAlbumActivity activity = Robolectric.buildActivity(VideoAlbumActivity.class).setup().get();
        idle(100);
        RecyclerView list = activity.findViewById(R.id.rvVideoAlbum);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.list_empty).getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Names are shown without .mp4, and the 1 s clip reads 00:01. newer (1.6e12 ms) comes
        // before older (1.5e12 ms).
        assertEquals("newer", text(first, R.id.tvVideoName));
        assertEquals("00:01", text(first, R.id.tvVideoLength));
        assertEquals("older", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvVideoName));

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        // The tapped entry's absolute path goes out as EXTRA_TEXT, the same extra that play uses.
        assertEquals(newer.getAbsolutePath(), next.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyAlbumShowsEmptyViewThatOpensThePicker() {
        VideoAlbumActivity activity = Robolectric.buildActivity(VideoAlbumActivity.class).setup().get();
        View empty = activity.findViewById(R.id.list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvVideoAlbum).getVisibility());

        // isBreak is set first, so the test can see the empty view's click clear it before the
        // picker opens.
        AppController.isBreak = true;
        empty.performClick();
        assertFalse(AppController.isBreak);
        assertEquals(PicsSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playAndPauseStartAndStopTheProgressLoop() throws Exception {
        VideoPlayActivity activity = play(false);
        VmVideoView videoView = activity.findViewById(R.id.videoView);
        View playPause = activity.findViewById(R.id.ivPlayPause);
        TextView elapsed = activity.findViewById(R.id.tvDuration1);
        // Seeking to 3000 ms before play makes the elapsed label read 00:03 once the progress loop
        // has run within 250 ms.
        videoView.seekTo(3000);

        playPause.performClick();
        assertTrue(videoView.isPlaying());
        idle(250);
        assertEquals("00:03", elapsed.getText().toString());

        playPause.performClick();
        assertFalse(videoView.isPlaying());
        // After the pause, a seek to 7000 ms and 500 ms of clock leave the label at 00:03, which
        // shows that the loop has stopped.
        videoView.seekTo(7000);
        idle(500);
        assertEquals("00:03", elapsed.getText().toString());
    }

    @Test
    public void shareGoesThroughTheFileProviderAndToNamedAppsOnlyWhenInstalled() throws Exception {
        VideoPlayActivity activity = play(false);
        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream comes through the app's FileProvider, whose authority is the package name
        // plus .fileprovider.
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        // API 24 already forbids file: URIs in intents
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 24 for one share and restored right after, because it is a static
        // field that later tests also read.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        activity.findViewById(R.id.imgShare).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        chooser = shadowOf(activity).getNextStartedActivity();
        uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());

        // With the app not installed, this button shows a toast and starts nothing.
        activity.findViewById(R.id.imgWhatsApp).performClick();
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Registering the package with the shadow package manager lets this button send its
        // chooser, with the inner intent's package set to that app.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.imgFacebook).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", send.getPackage());
    }

    @Test
    public void albumMenuOnlyAfterMakingAVideo() throws Exception {
        // Opened outside the save flow, the album item stays hidden.
        Toolbar toolbar = play(false).findViewById(R.id.toolbar);
        idle(100);
        assertFalse(toolbar.getMenu().findItem(R.id.menu_album).isVisible());

        VideoPlayActivity activity = play(true);
        idle(100);
        toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_album).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_album);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
        // The album opens in a new task that clears the old one, so back does not return to the
        // player.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
