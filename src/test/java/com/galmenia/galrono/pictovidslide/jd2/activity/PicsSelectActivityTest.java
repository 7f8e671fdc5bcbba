/*
 * Drives the photo picker under Robolectric. setUp writes three solid-colour photos in two folders
 * with set modification times, builds the activity, and keeps its photo grid and its
 * selected-photo strip. Tests tap grid cells through tap, which uses settle to wait first for the
 * cell's image and then for layout. They then check the count badges, the strip, and the selection
 * list held by the shared AppController. They also check the isBreak flag and the min_pos index
 * that removing, dragging and the editor's result set, and which activity is started next.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.TestSupport;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.ImageModel;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The picture picker: photos from the emulated storage through the media-store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PicsSelectActivityTest {

    /**
     * The TestSupport class rule serves SAMPLE_DATA once for the whole class.
     */
    @ClassRule
    public static final TestRule SERVER = TestSupport.server(TestSupport.SAMPLE_DATA);
    private PicsSelectActivity activity;
    private RecyclerView grid, strip;

    @Before
    public void setUp() throws Exception {
        // These run before the activity is built at the end of setUp, so it starts with the media
        // store and permissions already in place.
        TestSupport.installMediaStore();
        TestSupport.grantStoragePermissions();
        // isBreak is static and outlives a test, so it is cleared here; later assertions expect it
        // to turn true.
        AppController.isBreak = false;
        File storage = Environment.getExternalStorageDirectory();
        // The modification times order the photos newest first: a (3,000,000), then b (2,000,000),
        // then c. The tests expect a at grid position 0 and b at position 1 in the Trip folder.
        photo(new File(storage, "DCIM/Camera/c.jpg"), Color.GREEN, 1_000_000L);
        photo(new File(storage, "Pictures/Trip/a.jpg"), Color.RED, 3_000_000L);
        photo(new File(storage, "Pictures/Trip/b.jpg"), Color.BLUE, 2_000_000L);
        // setup() runs create, start and resume, so both lists exist when their ids are looked up
        // below.
        activity = Robolectric.buildActivity(PicsSelectActivity.class).setup().get();
        grid = activity.findViewById(R.id.rvPics);
        strip = activity.findViewById(R.id.rvSelected);
    }

    /**
     * Writes the photo first and only then sets its time; the boolean that setLastModified returns
     * is ignored.
     */
    private static void photo(File file, int color, long modified) throws Exception {
        TestSupport.writePhoto(file, color).setLastModified(modified);
    }

    /**
     * Polls done up to 500 times, sleeping 20 ms and draining the main looper each time, so it
     * waits about 10 s at most. It does not fail when time runs out, and it drains the looper once
     * more at the end so that work posted after the condition held also runs.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws NullPointerException when no holder is bound at that position, for example when the
     * item is off screen.
     */
    private View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a grid photo once Glide has shown it (the adapter refuses photos it could not show). */
    private void tap(int position) throws InterruptedException {
        settle(() -> ((ImageView) item(grid, position).findViewById(R.id.imageView1)).getDrawable() != null);
        item(grid, position).findViewById(R.id.clickableView).performClick();
        // Waits until both lists have laid out after the click, so badges and strip holders read
        // afterwards show the new selection.
        settle(() -> !grid.isLayoutRequested() && !strip.isLayoutRequested());
    }

    /**
     * The badge is a two-digit selection count, for example "02" after the same photo is tapped
     * twice.
     */
    private String badge(int position) {
        return ((TextView) item(grid, position).findViewById(R.id.textView1)).getText().toString();
    }

    private ArrayList<ImageModel> selected() {
        return AppController.getInstance().getSelectedImages();
    }

    /**
     * Taps a twice and b once: the badges read 02 and 01, the strip holds three entries, and the
     * first entry is a.jpg.
     */
    @Test
    public void picksRemovesAndGoesOn() throws Exception {
        Spinner folders = activity.findViewById(R.id.spinnerFolder);
        // Two folders are listed, and Trip is selected first with its two photos.
        assertEquals(2, folders.getCount());
        assertEquals("Trip", folders.getSelectedItem());
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(0);
        tap(0);
        tap(1);
        assertEquals("02", badge(0));
        assertEquals("01", badge(1));
        assertEquals(3, strip.getAdapter().getItemCount());
        assertTrue(selected().get(0).getImagePath().endsWith("a.jpg"));

        // Three in the strip: one may go; its badge goes down, and the frames from pair 0 on are stale.
        item(strip, 1).findViewById(R.id.ivRemove).performClick();
        settle(() -> !strip.isLayoutRequested());
        // Strip entry 1 is the second a, so removing it leaves a and b, and position 0's badge
        // drops from 02 to 01.
        assertEquals(2, selected().size());
        assertEquals("01", badge(0));
        assertTrue(AppController.isBreak);
        assertEquals(0, AppController.getInstance().min_pos);
        // Two left: no remove button any more.
        assertEquals(View.GONE, item(strip, 0).findViewById(R.id.ivRemove).getVisibility());
        assertEquals(View.GONE, item(strip, 1).findViewById(R.id.ivRemove).getVisibility());

        // With two photos left, Next is allowed and starts the video editor.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(VideoEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Choosing the second folder refills the grid with the single Camera photo, which
        // getImageByAlbum returns for the selected folder id.
        folders.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(AppController.getInstance().getImageByAlbum(AppController.getInstance().getSelectedFolderId())
                .get(0).getImagePath().endsWith("c.jpg"));
    }

    /**
     * One photo is not enough: Next starts nothing and shows the two-photo toast instead.
     */
    @Test
    public void nextNeedsTwoPhotos() throws Exception {
        tap(0);
        activity.findViewById(R.id.btnNext).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.picker_select_two), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Selects a, b and b, then drags strip item 0 onto item 1, which swaps the first two entries
     * to b, a and sets isBreak and min_pos 0.
     */
    @Test
    public void dragSwapsAndEditOpensEditor() throws Exception {
        tap(0);
        tap(1);
        tap(1);
        // The target x is 5 px inside item 1's right edge, so the dragged view ends over item 1.
        drag(item(strip, 0), item(strip, 1).getRight() - 5);
        assertTrue(selected().get(0).getImagePath().endsWith("b.jpg"));
        assertTrue(selected().get(1).getImagePath().endsWith("a.jpg"));
        assertTrue(AppController.isBreak);
        assertEquals(0, AppController.getInstance().min_pos);

        // Both markers are reset so that the checks after the editor's result see only what that
        // result sets.
        AppController.isBreak = false;
        AppController.getInstance().min_pos = Integer.MAX_VALUE;
        item(strip, 2).findViewById(R.id.ivEdit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), edit.getComponent().getClassName());
        // The strip item's adapter position goes to the editor as selectedItem, here 2.
        assertEquals(2, edit.getIntExtra("selectedItem", -1));
        assertEquals(Activity.RESULT_OK, edit.getIntExtra("resultCode", 0));
        // Back from the editor, the frames from the pair before the photo are made again.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(AppController.isBreak);
        // The photo at 2 makes min_pos 1, one less than its index.
        assertEquals(1, AppController.getInstance().min_pos);
    }

    /** A long press on the view, then a move to x, then the lift: ItemTouchHelper's drag. */
    private void drag(View view, float toX) {
        // Every event carries the down time as its gesture start.
        long down = SystemClock.uptimeMillis();
        float y = view.getTop() + view.getHeight() / 2f, x = view.getLeft() + view.getWidth() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A second of clock passes the long-press timeout, so ItemTouchHelper starts the drag
        // before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten moves step evenly from the centre to toX; the fifth, for example, is halfway. Each
        // is followed by 50 ms of looper time for the helper to handle it.
        for (int i = 1; i <= 10; i++) {
            long now = SystemClock.uptimeMillis();
            strip.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        long up = SystemClock.uptimeMillis();
        // The lift at toX ends the gesture, and the final idle runs what is posted on release.
        strip.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
