/*
 * Robolectric tests of PicEditActivity opened on the second of two selected photos. setUp waits
 * for the application's background effect-loading task, trims the static effect id lists back to
 * one copy, writes two red JPEGs to external storage, adds them to the app's selection, and
 * deletes any earlier edited output. Each test starts the editor, waits until the effect list has
 * bound position 1, and taps effects or menu items. The tests then check the photo's edited flag,
 * the edited file, the activity's result, and the static current-filter field of the effects
 * adapter.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import static com.galmenia.galrono.pictovidslide.jd2.activity.PicsSelectActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.TestSupport;
import com.galmenia.galrono.pictovidslide.jd2.adapters.EffectsAdapter;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.FacadeData;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.ImageModel;
import com.galmenia.galrono.pictovidslide.jd2.util.FilterManager;
import com.videolib.libffmpeg.FileUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The picture editor on the second of two selected photos.
 */
@RunWith(RobolectricTestRunner.class)
public class PicEditActivityTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server(TestSupport.SAMPLE_DATA);
    /**
     * photo is the selected image under edit. edited is the file that done is expected to write.
     */
    private ImageModel photo;
    private File edited;
    private PicEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // The effect lists are static and each application start appends to them: wait for this
        // start's task, then keep one copy.
        CountDownLatch loaded = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this countdown runs only after
        // the effect-loading task queued at application start.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // EffectIds keeps one entry per effect group, and subEffectIds keeps one more than that.
        int groups = FilterManager.SUB_EFFECTS_Name.length;
        FacadeData.EffectIds.subList(groups, FacadeData.EffectIds.size()).clear();
        FacadeData.subEffectIds.subList(groups + 1, FacadeData.subEffectIds.size()).clear();

        File storage = Environment.getExternalStorageDirectory();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ImageModel model = new ImageModel();
            model.setImagePath(TestSupport.writePhoto(new File(storage, "DCIM/" + name), Color.RED).getPath());
            // The photos are added in order, so selectedItem 1 refers to b.jpg.
            AppController.getInstance().addSelectedImage(model);
        }
        photo = AppController.getInstance().getSelectedImages().get(1);
        // It is deleted now so that the checks on whether it exists depend on this test alone.
        edited = new File(FileUtils.getTempEffectDir(), "img01.jpg");
        edited.delete();
    }

    private void start() throws InterruptedException {
        Intent intent = new Intent(AppController.getInstance(), PicEditActivity.class)
                .putExtra("selectedItem", 1).putExtra("resultCode", Activity.RESULT_OK);
        activity = Robolectric.buildActivity(PicEditActivity.class, intent).setup().get();
        // settle is expected to run the main looper until position 1 of the effect list is bound,
        // so the list is ready to tap.
        settle(() -> item(R.id.recyclerViewEffect, 1) != null);
    }

    /**
     * Gives null for a position that has not been bound yet, which is what settle polls on.
     */
    private View item(int list, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps an effect (position 0 is "none", p the group p - 1). */
    private void tapEffect(int position) throws InterruptedException {
        item(R.id.recyclerViewEffect, position).findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subEffectThenDoneSavesEditedCopy() throws Exception {
        start();
        // The list has one item per effect group plus the "none" item at position 0.
        assertEquals(FilterManager.SUB_EFFECTS_Name.length + 1,
                ((RecyclerView) activity.findViewById(R.id.recyclerViewEffect)).getAdapter().getItemCount());
        // Position 2 is group 1, whose sub-effects come from EFFECT_CONFIGS_1.
        tapEffect(2);
        assertNotNull(EffectsAdapter.mCurrentEffectFilterBtn);
        RecyclerView subEffects = activity.findViewById(R.id.recyclerViewEffectSub);
        assertEquals(FilterManager.EFFECT_CONFIGS_1.length, subEffects.getAdapter().getItemCount());
        ((ViewGroup) item(R.id.recyclerViewEffectSub, 2)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAdjustOpacity).getVisibility());

        // Done saves the edited copy to the temp effect folder, marks the photo edited, returns
        // RESULT_OK and finishes.
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertTrue(photo.isEdited());
        assertEquals(edited.getAbsolutePath(), photo.getImageEditPath());
        assertNotNull(BitmapFactory.decodeFile(edited.getPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noneRestoresTheOriginal() throws Exception {
        // The photo starts out marked as edited, so the test can see "none" clear the flag.
        photo.setEdited(true);
        start();
        tapEffect(0);
        assertFalse(photo.isEdited());
        // A file at the edited path is still expected to exist; the photo is only marked unedited,
        // and the editor stays open.
        assertTrue(edited.exists());
        assertNull(EffectsAdapter.mCurrentEffectFilterBtn);
        assertFalse(activity.isFinishing());
    }

    /** Native graphics: the legacy decoder makes up a picture for a missing file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadablePhotoOpensAndDoneSavesNothing() throws Exception {
        // The photo's file is removed before the editor opens.
        assertTrue(new File(photo.getImagePath()).delete());
        start();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        // Done with no effect chosen only shows a toast: nothing is saved and the editor stays
        // open.
        assertEquals("Please Select Effect First", ShadowToast.getTextOfLatestToast());
        assertFalse(edited.exists());
        assertFalse(photo.isEdited());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backLeavesThePhotoUnedited() throws Exception {
        start();
        // An effect is chosen, then back is pressed: the result is cancelled, no file is written,
        // and the current filter is cleared.
        tapEffect(1);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(photo.isEdited());
        assertFalse(edited.exists());
        assertNull(EffectsAdapter.mCurrentEffectFilterBtn);
    }
}
