/*
 * Lets the user apply a GPU filter to one picture from the shared selection and saves the result
 * as that picture's edited version. onCreate reads the picture index, loads and scales the image,
 * and sets up two hidden GL views: one renders the full image and one renders a small preview for
 * the effect thumbnails. Choosing a main effect opens its sub-effect list; choosing a sub-effect
 * sets a filter config, renders it on the full-size GL view and shows the result bitmap in an
 * ImageView. Releasing the vertical slider re-renders at a new intensity. Done writes the current
 * bitmap to a JPEG and returns the caller's result code; back clears the adapters' static
 * selection and closes.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.adapters.EffectsAdapter;
import com.galmenia.galrono.pictovidslide.jd2.adapters.SubEffectsAdapter;
import com.galmenia.galrono.pictovidslide.jd2.listener.RecyclerItemClickListener;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.FacadeData;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.ImageModel;
import com.galmenia.galrono.pictovidslide.jd2.util.DeviceDimensionsHelper;
import com.galmenia.galrono.pictovidslide.jd2.util.Extras;
import com.galmenia.galrono.pictovidslide.jd2.util.FilterManager;
import com.galmenia.galrono.pictovidslide.jd2.util.ImageUtils;
import com.galmenia.galrono.pictovidslide.jd2.util.ScalingUtilities;
import com.galmenia.galrono.pictovidslide.jd2.util.Utils;
import com.galmenia.galrono.pictovidslide.jd2.view.CustomRelativeLayout;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

@SuppressLint("StaticFieldLeak")
public class PicEditActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private VerticalSeekBar adjustOpacity;
    private ImageView myTouchView1;
    private LinearLayoutManager linearLayoutManagerEffect, linearLayoutManagerEffectSub;

    /**
     * Kept at alpha 0 and used only to render: the filtered result is read back with
     * getResultBitmap and shown in myTouchView1. imageGlSurfaceViewEffect holds a 320-pixel-wide
     * copy that the effect adapters use for their thumbnails.
     */
    @SuppressLint("StaticFieldLeak")
    private ImageGLSurfaceView imageGlSurfaceView, imageGlSurfaceViewEffect;

    private RecyclerView recyclerViewEffect, recyclerViewEffectSub;
    /**
     * Latest rendered bitmap, first set to the scaled source image in onCreate. Done saves
     * whatever it holds, so pressing Done before picking any effect saves the unfiltered scaled
     * image.
     */
    private Bitmap filterBitmap;
    private LinearLayout layoutEffect, layoutEffectSub;

    @SuppressLint("StaticFieldLeak")
    private LinearLayout layAdjustOpacity;
    /**
     * Both come from the intent extras: resultCode is echoed back through setResult on Done, and
     * selectedItem indexes the AppController selection list.
     */
    private int resultCode, selectedItem;
    /**
     * Filter config string passed to setFilterWithConfig; taken from FilterManager.EFFECT_CONFIGS
     * when a sub-effect is chosen and reset on position 0.
     */
    private String filterConfig = "";
    private InterstitialAd mFBInterstitialAd;
    private PicEditActivity localActivity;

    private int filterAlphaVal = 250;

    private RecyclerItemClickListener.OnItemClickListener effectSelectedListener, subEffectSelectedListener;

    /**
     * Static so SubEffectsAdapter and the sub-effect listener share the main effect index. It
     * picks the row of FacadeData.subEffectIds used to map a sub-effect position to a config
     * index.
     */
    private static int tempSelectedEffect;

    /**
     * Re-renders the current config at an intensity taken from slider progress. A null or 0
     * progress becomes 1, and the intensity is progress / 100, so with the slider max of 250: 1
     * gives 0.01, 125 gives 1.25 and 250 gives 2.5.
     */
    private void applyCustomEffectWithProgress(Integer effectProgress) {
        float effectIntensity;

        if (effectProgress == null) {
            effectProgress = 0;
        }

        if (effectProgress == 0) {
            effectProgress = 1;
        }
        effectIntensity = (float) effectProgress / 100.0f;

        filterAlphaVal = effectProgress;
        // The GL view stays invisible before, during and after rendering so only the ImageView
        // copy is seen.
        imageGlSurfaceView.setAlpha(0.0f);

        imageGlSurfaceView.post(() -> {
            try {
                imageGlSurfaceView.setAlpha(0.0f);
                imageGlSurfaceView.setFilterWithConfig(filterConfig);

                if (effectIntensity != 0.0f) {
                    imageGlSurfaceView.setFilterIntensity(effectIntensity);
                }
                // The result arrives in a callback, so the bitmap is passed to runOnUiThread
                // before filterBitmap and the ImageView are updated and the spinner is hidden.
                imageGlSurfaceView.getResultBitmap(bitmap -> {
                    imageGlSurfaceView.setAlpha(0.0f);
                    localActivity.runOnUiThread(() -> {
                        imageGlSurfaceView.setAlpha(0.0f);
                        filterBitmap = bitmap;
                        myTouchView1.setImageBitmap(filterBitmap);
                        progressBar.setVisibility(View.GONE);
                    });
                });
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Adapter selection state is static and outlives this activity, so it is reset here or the
     * next editor would start with old buttons marked as selected.
     */
    private void clearAll() {
        SubEffectsAdapter.mCurrentSubEffectFilterBtn = null;
        SubEffectsAdapter.filterBtnId = 0;
        SubEffectsAdapter.lastSelectedEffect = 0;
        EffectsAdapter.mCurrentEffectFilterBtn = null;
    }

    private void confirmDoneAction() {
        clearAll();
        setResult(resultCode);
        finish();
    }

    /**
     * Writes Extras.editedImageBmp as a quality-100 JPEG into the temp effect directory and
     * records that path on the selected ImageModel. Callers must set Extras.editedImageBmp first.
     * The file name comes from the index, so item 3 becomes img03.jpg and overwrites any earlier
     * edit of that slot.
     */
    private void onButtonPressed(boolean save) {

        ArrayList<ImageModel> selectedImages = AppController.getInstance().getSelectedImages();
        // ArrayList.get throws here if selectedItem is out of range, because this call is outside
        // the try.
        ImageModel item = selectedImages.get(selectedItem);
        // The edited flag is set only once the JPEG is written.
        item.setEdited(false);
        File file = new File(FileUtils.getTempEffectDir(), String.format("img%02d.jpg", selectedItem));
        try {

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(file);
            Extras.editedImageBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            item.setImageEditPath(file.getAbsolutePath());
            item.setEdited(save);
            selectedImages.set(selectedItem, item);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the preview surface's created callback, so the effect list is filled only once
     * the thumbnail GL view can render.
     */
    private void selectEffect() {
        layoutEffect.setVisibility(View.VISIBLE);
        EffectsAdapter curntAdapter = new EffectsAdapter(localActivity, imageGlSurfaceViewEffect, effectSelectedListener);
        recyclerViewEffect.setAdapter(curntAdapter);
    }

    /**
     * Builds a new sub-effect list for the main effect in tempSelectedEffect on each main-effect
     * tap.
     */
    private void selectEffectSub() {
        layoutEffectSub.setVisibility(View.VISIBLE);
        SubEffectsAdapter curntAdapter = new SubEffectsAdapter(localActivity, tempSelectedEffect, imageGlSurfaceViewEffect, subEffectSelectedListener);
        recyclerViewEffectSub.setAdapter(curntAdapter);
    }

    /**
     * filterBitmap is null only if the source image failed to load in onCreate, and then the toast
     * is shown and nothing is saved.
     */
    private void setImageEditDone() {
        if (filterBitmap != null) {
            Extras.editedImageBmp = filterBitmap;
            onButtonPressed(true);
            confirmDoneAction();
        } else {
            Toast.makeText(localActivity, "Please Select Effect First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishes without setResult, so the caller gets the activity's default result, not
     * resultCode.
     */
    @Override
    public void onBackPressed() {
        clearAll();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localActivity = PicEditActivity.this;

        int widthScreen = DeviceDimensionsHelper.getDisplayWidth(localActivity);
        int heightScreen = DeviceDimensionsHelper.getDisplayHeight(localActivity);

        try {
            // Filter configs can name image files; the native library loads them through
            // mLoadImageCallback from the app assets.
            CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        } catch (Exception ignored) {
        }

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                resultCode = extras.getInt("resultCode", 0);
                selectedItem = extras.getInt("selectedItem", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the extras are read, so it falls back to index 0 when no selectedItem extra
        // was passed.
        ImageModel selectedItemData = AppController.getInstance().getSelectedImages().get(selectedItem);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.pic_edit));
        Utils.setFont(localActivity, toolbarTitle);

        adjustOpacity = findViewById(R.id.adjustOpacity);
        // Range 0..250 with the thumb in the middle; progress becomes intensity in
        // applyCustomEffectWithProgress, so the middle is 1.25.
        adjustOpacity.setMax(250);
        adjustOpacity.setProgress(125);
        adjustOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the release re-renders, so dragging does not start a GPU pass for each progress
            // step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    applyCustomEffectWithProgress(seekBar.getProgress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        CustomRelativeLayout relSnackBar = findViewById(R.id.relSnackBar);
        // Dragging anywhere on this layout moves the slider in proportion to finger height over
        // the display height, and lifting the finger applies it. For example y = 540 on a
        // 1080-pixel display with max 250 gives progress 125; a touch at the top gives 0, which is
        // raised to 1.
        relSnackBar.setOnTouchListener((touchedView, motionEvent) -> {
            int progressMax = adjustOpacity.getMax();
            int progress = (int) ((motionEvent.getY() / (float) heightScreen) * progressMax);
            if (progress == 0) {
                progress = 1;
            }
            adjustOpacity.setProgress(progress);
            int action = motionEvent.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;

            switch (actionCode) {
                case MotionEvent.ACTION_UP:
                    try {
                        applyCustomEffectWithProgress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }

            // Returning true consumes the whole gesture so ACTION_UP reaches this listener.
            return true;
        });

        // Listeners are built before the views are looked up; that works because the lambdas read
        // the fields only when an item is tapped.
        effectSelectedListener = selectedPosition -> {
            // Keeps a neighbour of the tapped item in view: with items 3..7 visible, tapping 7
            // scrolls to 8 and tapping 3 scrolls to 2.
            if (selectedPosition > (linearLayoutManagerEffect.findLastVisibleItemPosition() - 1)) {

                recyclerViewEffect.getLayoutManager().scrollToPosition(linearLayoutManagerEffect.findLastVisibleItemPosition() + 1);
            } else if (selectedPosition < (linearLayoutManagerEffect.findFirstVisibleItemPosition() + 1)) {
                recyclerViewEffect.getLayoutManager().scrollToPosition(linearLayoutManagerEffect.findFirstVisibleItemPosition() - 1);
            }
            tempSelectedEffect = selectedPosition;

            // Position 0 clears the filter, hides the slider and renders the unfiltered image. It
            // then saves that image with edited set to false, so it replaces any earlier edit on
            // disk.
            if (selectedPosition == 0) {
                EffectsAdapter.mCurrentEffectFilterBtn = null;
                SubEffectsAdapter.mCurrentSubEffectFilterBtn = null;
                layAdjustOpacity.setVisibility(View.GONE);
                filterConfig = "";
                imageGlSurfaceView.post(() -> {
                    try {
                        imageGlSurfaceView.setFilterWithConfig(filterConfig);

                        imageGlSurfaceView.getResultBitmap(bitmap -> {
                            localActivity.runOnUiThread(() -> {

                                filterConfig = "";
                                filterBitmap = bitmap;
                                myTouchView1.setImageBitmap(filterBitmap);
                                Extras.editedImageBmp = filterBitmap;
                                progressBar.setVisibility(View.GONE);
                                onButtonPressed(false);
                            });
                        });
                    } catch (Exception ignored) {
                    }
                });
            } else {
                selectEffectSub();
            }
        };


        // Shows the spinner first; the render callback hides it once the new bitmap is displayed.
        subEffectSelectedListener = selectedPosition -> {
            progressBar.setVisibility(View.VISIBLE);

            if (selectedPosition > (linearLayoutManagerEffectSub.findLastVisibleItemPosition() - 1)) {
                recyclerViewEffectSub.getLayoutManager().scrollToPosition(linearLayoutManagerEffectSub.findLastVisibleItemPosition() + 1);

            } else if (selectedPosition < (linearLayoutManagerEffectSub.findFirstVisibleItemPosition() + 1)) {
                recyclerViewEffectSub.getLayoutManager().scrollToPosition(linearLayoutManagerEffectSub.findFirstVisibleItemPosition() - 1);
            }

            if (selectedPosition == 0) {
                filterConfig = "";
                layAdjustOpacity.setVisibility(View.GONE);
                // The main effect button is kept in mLastFilterBtn while cleared, so a later
                // non-zero sub-effect can restore it as the current button.
                EffectsAdapter.mLastFilterBtn = EffectsAdapter.mCurrentEffectFilterBtn;
                EffectsAdapter.mCurrentEffectFilterBtn = null;
                SubEffectsAdapter.mCurrentSubEffectFilterBtn = null;

            } else {
                layAdjustOpacity.setVisibility(View.VISIBLE);
                // Resets the slider to its middle. This render does not call setFilterIntensity,
                // so the slider value takes effect only after it is next released.
                filterAlphaVal = 125;
                adjustOpacity.setProgress(filterAlphaVal);
                if (EffectsAdapter.mLastFilterBtn != null) {
                    EffectsAdapter.mCurrentEffectFilterBtn = EffectsAdapter.mLastFilterBtn;
                } else {
                    EffectsAdapter.mLastFilterBtn = null;
                }
                // Two-step lookup: the sub-effect position within the chosen main effect gives an
                // index into EFFECT_CONFIGS.
                filterConfig = FilterManager.EFFECT_CONFIGS[FacadeData.subEffectIds.get(tempSelectedEffect).get(selectedPosition)];

            }

            imageGlSurfaceView.post(() -> {
                try {
                    imageGlSurfaceView.setFilterWithConfig(filterConfig);
                    imageGlSurfaceView.getResultBitmap(bitmap -> {
                        localActivity.runOnUiThread(() -> {
                            myTouchView1.setImageBitmap(bitmap);
                            filterBitmap = bitmap;
                            progressBar.setVisibility(View.GONE);
                            // Only the clearing choice saves right away; a real effect is saved
                            // only when Done is pressed.
                            if (selectedPosition == 0) {
                                Extras.editedImageBmp = filterBitmap;
                                onButtonPressed(false);
                            }
                        });
                    });
                } catch (Exception ignored) {
                }
            });
        };

        // checkBitmap may return null; filterBitmap then stays null and the surface callbacks get
        // a null bitmap.
        Bitmap bitmap = ScalingUtilities.checkBitmap(selectedItemData.getImagePath());

        if (bitmap != null) {
            filterBitmap = ImageUtils.resize(bitmap, widthScreen, heightScreen);
        }

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        myTouchView1 = findViewById(R.id.myTouchView1);
        myTouchView1.setImageBitmap(filterBitmap);
        myTouchView1.invalidate();

        layoutEffect = findViewById(R.id.layout_effect);
        layoutEffectSub = findViewById(R.id.layout_effect_sub);
        linearLayoutManagerEffect = new LinearLayoutManager(localActivity, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManagerEffectSub = new LinearLayoutManager(localActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewEffect = findViewById(R.id.recyclerViewEffect);
        recyclerViewEffectSub = findViewById(R.id.recyclerViewEffectSub);
        recyclerViewEffect.setLayoutManager(linearLayoutManagerEffect);
        recyclerViewEffectSub.setLayoutManager(linearLayoutManagerEffectSub);
        layAdjustOpacity = findViewById(R.id.layAdjustOpacity);
        layAdjustOpacity.setVisibility(View.GONE);
        imageGlSurfaceView = findViewById(R.id.imageGlSurfaceView);
        imageGlSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        imageGlSurfaceViewEffect = findViewById(R.id.imageGlSurfaceViewEffect);
        imageGlSurfaceViewEffect.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);

        // The fields read later by the listeners' scroll logic are the layout managers created
        // here, since assignment happens again after the first setup.
        layoutEffect = findViewById(R.id.layout_effect);
        layoutEffectSub = findViewById(R.id.layout_effect_sub);
        linearLayoutManagerEffect = new LinearLayoutManager(localActivity, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManagerEffectSub = new LinearLayoutManager(localActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewEffect = findViewById(R.id.recyclerViewEffect);
        recyclerViewEffectSub = findViewById(R.id.recyclerViewEffectSub);
        recyclerViewEffect.setLayoutManager(linearLayoutManagerEffect);
        recyclerViewEffectSub.setLayoutManager(linearLayoutManagerEffectSub);
        layAdjustOpacity = findViewById(R.id.layAdjustOpacity);
        layAdjustOpacity.setVisibility(View.GONE);

        // Runs when the GL surface exists; the full-size image is loaded then, and the spinner
        // shown during setup is hidden.
        imageGlSurfaceView.setSurfaceCreatedCallback(() -> localActivity.runOnUiThread(() -> {
            imageGlSurfaceView.setAlpha(0.0f);
            imageGlSurfaceView.setImageBitmap(filterBitmap);
            progressBar.setVisibility(View.GONE);
        }));

        imageGlSurfaceViewEffect.setSurfaceCreatedCallback(() -> localActivity.runOnUiThread(() -> {
            // A 320-pixel-wide copy keeps the per-thumbnail filter renders small;
            // EFFECT_CONFIGS[0] is applied before the effect list is built.
            Bitmap smallImage = ImageUtils.resizeBitmapByWidth(filterBitmap, 320);
            imageGlSurfaceViewEffect.setImageBitmap(smallImage);
            imageGlSurfaceViewEffect.setFilterWithConfig(FilterManager.EFFECT_CONFIGS[0]);
            imageGlSurfaceViewEffect.setAlpha(0.0f);
            selectEffect();
        }));
    }

    /**
     * Native filter loading asks for images by file name; they are read from the app assets, and
     * null is returned when the asset cannot be opened.
     */
    private final CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String filename, Object arg) {
            Log.i("libCGE_java", "Loading file: " + filename);
            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(filename);
            } catch (IOException e) {
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException ignored) {
            }
            return bitmap;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            // Called after the native side has taken the image data, so the Java bitmap is
            // recycled right away instead of cached.
            bmp.recycle();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_video_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so the static adapter state is cleared; Done saves and
        // returns resultCode.
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                onBackPressed();
                break;


            case R.id.menu_done:
                setImageEditDone();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
