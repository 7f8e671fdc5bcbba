/*
 * Tests the video editor and its two services, frame making and encoding, with native graphics so
 * that frames are really decoded and their pixels compared. select writes solid-colour photos and
 * adds them to AppController's selection, and open sets the theme and builds the editor.
 * runNextService runs a recorded service start by hand, because Robolectric only records starts.
 * Frame paths land in app.videoImages, 22 for each neighbouring pair of photos, and the pixel
 * checks sample them with a tolerance per channel. The tests cover naming and order, theme and
 * overlay changes, partial rebuilds, a locked theme, encoding with music, and the back dialog.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.TestSupport;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.FacadeData;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.ImageModel;
import com.galmenia.galrono.pictovidslide.jd2.service.CreateVideoService;
import com.galmenia.galrono.pictovidslide.jd2.service.ImageMakingService;
import com.galrono.movie.themes.THEMES;
import com.videolib.libffmpeg.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * NATIVE mode makes BitmapFactory and getPixel do real decoding, which pixel and count depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditActivityTest {

    /**
     * Opaque yellow: each of its channels differs from red, blue and green by far more than near's
     * tolerance of 40.
     */
    private static final int YELLOW = 0xFFFFD000;
    private AppController app;

    @Before
    public void setUp() {
        TestSupport.installMediaStore();
        // The singleton is the context for service intents, and its shadow records the services
        // started.
        app = AppController.getInstance();
        AppController.isBreak = false;
    }

    /**
     * Photo i is written as p<i> in DCIM and added in argument order, so selection index i shows
     * colors[i].
     */
    private void select(int... colors) throws Exception {
        for (int i = 0; i < colors.length; i++) {
            ImageModel model = new ImageModel();
            model.setImagePath(photo("p" + i, colors[i]));
            app.addSelectedImage(model);
        }
    }

    private static String photo(String name, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
        return TestSupport.writePhoto(file, color).getAbsolutePath();
    }

    private VideoEditActivity open(THEMES theme) {
        app.selectedTheme = theme;
        app.setCurrentTheme(theme.toString());
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the next service the app started, as the system would. */
    @SuppressWarnings("unchecked")
    private Intent runNextService() throws Exception {
        // Takes the oldest recorded start, loads its class by reflection, and runs onCreate and
        // then onStartCommand with flags 0 and start id 1. It throws if no start is recorded.
        Intent intent = shadowOf(app).getNextStartedService();
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        return intent;
    }

    private void makeFrames(int count) throws Exception {
        runNextService();
        // Waits through TestSupport.idleUntil until exactly count frame paths are listed.
        TestSupport.idleUntil(() -> app.videoImages.size() == count);
    }

    private static View row(VideoEditActivity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // Scrolling first makes sure a holder is bound at that position before it is read.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Decodes the file again on each call; x and y must lie inside the image.
     */
    private static int pixel(String path, int x, int y) {
        return BitmapFactory.decodeFile(path).getPixel(x, y);
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha. Each must
     * differ by less than 40, so 0xFFFF0000 and 0xFFE01010 match with differences of 31, 16 and
     * 16.
     */
    private static boolean near(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) >= 40) {
                return false;
            }
        }
        return true;
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), near(expected, actual));
    }

    /** Of 54 points, a 9x6 grid over the frame, how many have that colour. */
    private static int count(String path, int color) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        int n = 0;
        // x runs 40, 120, … 680 and y runs 40, … 440: the centres of 80-pixel cells on a 720x480
        // frame.
        for (int x = 40; x < 720; x += 80) {
            for (int y = 40; y < 480; y += 80) {
                n += near(color, frame.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /** Each passage starts all on its first photo, ends all on the next, and shows both midway. */
    private void assertPassages(int... colors) {
        for (int pair = 0; pair < colors.length - 1; pair++) {
            // Pair p uses indexes 22p to 22p+21, so with three photos pair 1 checks 22, 33 and 43.
            String first = app.videoImages.get(22 * pair), last = app.videoImages.get(22 * pair + 21);
            String middle = app.videoImages.get(22 * pair + 11);
            assertEquals(first, 54, count(first, colors[pair]));
            assertEquals(last, 54, count(last, colors[pair + 1]));
            // Midway needs at least one sample of each colour, not an even split.
            assertTrue(middle, count(middle, colors[pair]) > 0 && count(middle, colors[pair + 1]) > 0);
        }
    }

    @Test
    public void makesTheFramesOfEachPairInOrder() throws Exception {
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
        select(colors);
        open(THEMES.Box3dLeft);
        makeFrames(44);
        File dir = new File(FileUtils.getTempDir(), "Box3dLeft");
        for (int i = 0; i < 44; i++) {
            // Paths are img<pair in 3 digits>_<frame in 2 digits>.jpg inside a folder named after
            // the theme; index 23, for example, gives 23/22 = 1 and 23%22 = 1, so img001_01.jpg.
            assertEquals(new File(dir, String.format("img%03d_%02d.jpg", i / 22, i % 22)).getAbsolutePath(), app.videoImages.get(i));
        }
        assertPassages(colors);
        // The default theme takes Box3dTop, then Box3dBottom.
        Intent shuffle = new Intent(app, ImageMakingService.class).putExtra("selected_theme", "Shuffle");
        // The service is started directly with the Shuffle extra, without the activity.
        Robolectric.buildService(ImageMakingService.class, shuffle).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> app.videoImages.size() == 44);
        assertPassages(colors);
    }

    @Test
    public void themeChangeMakesTheFramesAgain() throws Exception {
        select(Color.RED, Color.BLUE);
        VideoEditActivity activity = open(THEMES.ScrollRight);
        makeFrames(22);
        File oldDir = new File(FileUtils.getTempDir(), "ScrollRight");
        // Row 1 of the theme list is SoulStuff. Clicking it empties the frame list at once and
        // records a new start carrying the new theme's name.
        row(activity, R.id.rvThemes, 1).findViewById(R.id.clickableView).performClick();
        assertEquals(THEMES.SoulStuff, app.selectedTheme);
        assertTrue(app.videoImages.isEmpty());
        assertEquals("SoulStuff", runNextService().getStringExtra("selected_theme"));
        // Also waits until the old theme's folder has been deleted.
        TestSupport.idleUntil(() -> app.videoImages.size() == 22 && !oldDir.exists());
        assertTrue(app.videoImages.get(21).contains("/SoulStuff/"));
        // The passage ends on the second picture.
        assertColor(Color.BLUE, pixel(app.videoImages.get(21), 360, 240));
    }

    @Test
    public void chosenOverlayIsDrawnOnTheFrames() throws Exception {
        // Waits for at least two overlays to be loaded, because row 1 is clicked below.
        TestSupport.idleUntil(() -> FacadeData.listVideoFrames.size() > 1);
        select(Color.RED, Color.BLUE);
        VideoEditActivity activity = open(THEMES.ScrollRight);
        // Discards the start recorded on opening, so makeFrames runs the start that comes after
        // the overlay is chosen.
        shadowOf(app).getNextStartedService();
        activity.findViewById(R.id.btnFrames).performClick();
        row(activity, R.id.rvFrames, 1).findViewById(R.id.clickableView).performClick();
        assertEquals(FacadeData.listVideoFrames.get(1), activity.getFrame());
        makeFrames(22);
        // The corner pixel of the saved overlay file is the reference for the frame's corner,
        // while the frame's centre still shows the red photo.
        int border = pixel(FileUtils.getFrameFile().getPath(), 4, 4);
        assertColor(border, pixel(app.videoImages.get(0), 4, 4));
        assertColor(Color.RED, pixel(app.videoImages.get(0), 360, 240));
        // "No frame" takes the check and the overlay file away.
        row(activity, R.id.rvFrames, 0).findViewById(R.id.clickableView).performClick();
        assertFalse(((CheckBox) row(activity, R.id.rvFrames, 1).findViewById(R.id.cbSelect)).isChecked());
        assertFalse(FileUtils.getFrameFile().exists());
    }

    @Test
    public void selectionChangeRemakesOnlyTheLaterPairs() throws Exception {
        select(Color.RED, Color.BLUE, Color.GREEN);
        Intent intent = new Intent(app, ImageMakingService.class).putExtra("selected_theme", "ScrollRight");
        Robolectric.buildService(ImageMakingService.class, intent).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> app.videoImages.size() == 44);
        File kept = new File(app.videoImages.get(21));
        // Frame 21, the last of pair 0, is overwritten with text as a marker; if pair 0 were made
        // again, the marker would be gone.
        Files.write(kept.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        app.getSelectedImages().get(2).setImagePath(photo("p3", YELLOW));
        app.min_pos = 1;
        AppController.isBreak = true;
        Robolectric.buildService(ImageMakingService.class, intent).create().startCommand(0, 1);
        // Right after the start only pair 0's 22 paths are still listed. Pair 1 is then made again
        // and ends on yellow at index 43.
        assertEquals(22, app.videoImages.size());
        TestSupport.idleUntil(() -> app.videoImages.size() == 44);
        assertEquals("kept", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        assertColor(YELLOW, pixel(app.videoImages.get(43), 360, 240));
        assertFalse(AppController.isBreak);
        // Once the rebuild is done, both markers are back at rest: isBreak false and min_pos at
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, app.min_pos);
    }

    @Test
    public void lockedThemeStaysLockedWithoutReward() throws Exception {
        select(Color.RED, Color.BLUE);
        VideoEditActivity activity = open(THEMES.Shuffle);
        shadowOf(app).getNextStartedService();
        // Row 3 is locked. Confirming its dialog without a reward shows the generic error, keeps
        // the lock and the old theme, and starts no service.
        View row = row(activity, R.id.rvThemes, 3);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgLock).getVisibility());
        row.findViewById(R.id.clickableView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.generic_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgLock).getVisibility());
        assertEquals(THEMES.Shuffle, app.selectedTheme);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void saveEncodesTheVideoWithThePickedTrackAndPlaysIt() throws Exception {
        // Makes a 5 s stereo 440 Hz tone in Music with ffmpeg; it is then picked at list position
        // 1.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=5",
                "-ac", "2", song.getPath()).start().waitFor());
        select(Color.RED, Color.BLUE);
        VideoEditActivity activity = open(THEMES.ScrollRight);
        activity.findViewById(R.id.btnMusic).performClick();
        ListView music = activity.findViewById(R.id.lvMusic);
        music.performItemClick(null, 1, 1);
        assertEquals(song.getAbsolutePath(), app.getMusicModel().getTrack_data());

        // Keeps the frame-making start recorded on opening. While frames are still unmade,
        // menu_done starts nothing further.
        Intent imageService = shadowOf(app).getNextStartedService();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertNull(shadowOf(app).peekNextStartedService());
        Robolectric.buildService(ImageMakingService.class, imageService).create().startCommand(0, 1);
        // Once the frames are done, the app starts the encoding service itself, and the test then
        // runs it by hand.
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(CreateVideoService.class.getName(), runNextService().getComponent().getClassName());
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isFromVideoPlay", false));
        String path = play.getStringExtra("android.intent.extra.TEXT");
        assertTrue(path.startsWith(FileUtils.getAppVideosDir()));
        // ffprobe prints the video stream, then the audio stream with its channel count, then the
        // duration. The expected length is 2 × 1.5 s + 20 / 25 s = 3.8 s, within 0.15 s.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,channels:format=duration",
                "-of", "csv=p=0", path).start();
        String[] lines = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\n");
        assertEquals("video", lines[0].trim());
        assertEquals("audio,2", lines[1].trim());
        // Each photo held 1.5 s, twenty transition frames at 25 fps between.
        assertEquals(3.8, Double.parseDouble(lines[2].trim()), 0.15);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        select(Color.RED, Color.BLUE);
        VideoEditActivity activity = open(THEMES.Shuffle);
        // Back only shows a dialog; the activity finishes after the positive button is pressed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
