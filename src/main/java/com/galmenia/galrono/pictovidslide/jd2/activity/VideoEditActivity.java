package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.adapters.FrameAdapter;
import com.galmenia.galrono.pictovidslide.jd2.adapters.VideoEffectsAdapter;
import com.galmenia.galrono.pictovidslide.jd2.receiver.OnProgressReceiver;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.MusicModel;
import com.galmenia.galrono.pictovidslide.jd2.service.CreateVideoService;
import com.galmenia.galrono.pictovidslide.jd2.service.ImageMakingService;
import com.galmenia.galrono.pictovidslide.jd2.util.AlertDialogHelper;
import com.galmenia.galrono.pictovidslide.jd2.util.DialogHelper;
import com.galmenia.galrono.pictovidslide.jd2.util.Utils;
import com.videolib.libffmpeg.FileUtils;

import java.util.ArrayList;

/**
 * The video editor: a preview that plays the rendered frames as they come, the theme list, the
 * frame overlays and the music; Save encodes the video once every frame is made and opens the
 * player. It receives the services' progress through AppController.
 */
public class VideoEditActivity extends AppCompatActivity implements View.OnClickListener, OnProgressReceiver {

    private final AppController application = AppController.getInstance();
    private final Handler handler = new Handler();
    private Toolbar toolbar;
    private ImageView ivPreview;
    private TextView tvImageProgress;
    private RecyclerView rvThemes;
    private RecyclerView rvFrames;
    private ListView lvMusic;
    private View layEncoding;
    private ProgressBar pbEncoding;
    private TextView tvEncoding;
    /**
     * The chosen overlay's asset path, "" for none (FrameAdapter compares against it).
     */
    private String frame = "";
    private int previewIndex = 0;
    private boolean isSaving;
    private boolean isEncoding;
    private ArrayList<MusicModel> musicList;

    /**
     * Shows the next rendered frame; the first frame of each transition is held as long as the
     * video holds it. At the end of the frames it waits for more, or starts over once all are made.
     */
    private final Runnable previewTask = new Runnable() {
        @Override
        public void run() {
            long delay = 1000L / CreateVideoService.FRAME_RATE;
            ArrayList<String> frames = application.videoImages;
            if (previewIndex < frames.size()) {
                Bitmap bitmap = BitmapFactory.decodeFile(frames.get(previewIndex));
                if (bitmap != null) {
                    ivPreview.setImageBitmap(bitmap);
                }
                if (previewIndex % ImageMakingService.FRAMES_PER_PAIR == 0) {
                    delay = (long) (CreateVideoService.HOLD_SECONDS * 1000);
                }
                previewIndex++;
            } else if (isAllFramesMade()) {
                previewIndex = 0;
            }
            handler.postDelayed(this, delay);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        bindView();
        init();
        application.setOnProgressReceiver(this);
        // No overlay is chosen on entry, so no earlier overlay file may be drawn on the frames.
        FileUtils.deleteFile(FileUtils.getFrameFile());
        startImageMaking();
    }

    private void bindView() {
        toolbar = findViewById(R.id.toolbar);
        ivPreview = findViewById(R.id.ivPreview);
        tvImageProgress = findViewById(R.id.tvImageProgress);
        rvThemes = findViewById(R.id.rvThemes);
        rvFrames = findViewById(R.id.rvFrames);
        lvMusic = findViewById(R.id.lvMusic);
        layEncoding = findViewById(R.id.layEncoding);
        pbEncoding = findViewById(R.id.pbEncoding);
        tvEncoding = findViewById(R.id.tvEncoding);
        findViewById(R.id.btnThemes).setOnClickListener(this);
        findViewById(R.id.btnFrames).setOnClickListener(this);
        findViewById(R.id.btnMusic).setOnClickListener(this);
    }

    private void init() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Utils.setFont(this, toolbar.findViewById(R.id.toolbar_title));
        rvThemes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvThemes.setAdapter(new VideoEffectsAdapter(this));
        rvFrames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setAdapter(new FrameAdapter(this));
        lvMusic.setOnItemClickListener((parent, view, position, id) ->
                application.setMusicModel(position == 0 ? null : musicList.get(position - 1)));
    }

    public String getFrame() {
        return frame;
    }

    /**
     * Chooses the overlay; the frames are made again with it ("" for none). FrameAdapter deletes
     * or writes the overlay file right after this call, before the service starts.
     */
    public void setFrame(String frame) {
        this.frame = frame;
        application.videoImages.clear();
        reset();
        startImageMaking();
    }

    /**
     * The preview starts again as the new frames come.
     */
    public void reset() {
        previewIndex = 0;
        ivPreview.setImageDrawable(null);
        onImageProgressFrameUpdate(0);
    }

    private void startImageMaking() {
        Intent intent = new Intent(application, ImageMakingService.class);
        intent.putExtra(ImageMakingService.EXTRA_SELECTED_THEME, application.selectedTheme.toString());
        startService(intent);
    }

    private boolean isAllFramesMade() {
        int total = (application.getSelectedImages().size() - 1) * ImageMakingService.FRAMES_PER_PAIR;
        return total > 0 && application.videoImages.size() >= total;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnThemes:
                showList(rvThemes);
                break;
            case R.id.btnFrames:
                showList(rvFrames);
                break;
            case R.id.btnMusic:
                if (musicList == null) {
                    loadMusicList();
                }
                showList(lvMusic);
                break;
        }
    }

    private void showList(View list) {
        rvThemes.setVisibility(list == rvThemes ? View.VISIBLE : View.GONE);
        rvFrames.setVisibility(list == rvFrames ? View.VISIBLE : View.GONE);
        lvMusic.setVisibility(list == lvMusic ? View.VISIBLE : View.GONE);
    }

    /**
     * The device's audio from the media store; the first row is the theme's own music.
     */
    private void loadMusicList() {
        musicList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.video_theme_music));
        String[] projection = {"_id", "title", "_display_name", "duration", "_data"};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "title ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicModel musicModel = new MusicModel();
                musicModel.track_Id = cursor.getLong(cursor.getColumnIndex("_id"));
                musicModel.track_Title = cursor.getString(cursor.getColumnIndex("title"));
                musicModel.track_displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                musicModel.track_duration = cursor.getLong(cursor.getColumnIndex("duration"));
                musicModel.track_data = cursor.getString(cursor.getColumnIndex("_data"));
                musicList.add(musicModel);
                titles.add(musicModel.track_Title);
            }
            cursor.close();
        }
        lvMusic.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        int checked = 0;
        MusicModel current = application.getMusicModel();
        for (int i = 0; current != null && i < musicList.size(); i++) {
            if (musicList.get(i).getTrack_data().equals(current.getTrack_data())) {
                checked = i + 1;
            }
        }
        lvMusic.setItemChecked(checked, true);
    }

    /**
     * Encodes at once when every frame is made, else as soon as the last one is.
     */
    private void saveVideo() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        layEncoding.setVisibility(View.VISIBLE);
        pbEncoding.setProgress(0);
        if (isAllFramesMade()) {
            startEncoding();
        } else {
            int total = (application.getSelectedImages().size() - 1) * ImageMakingService.FRAMES_PER_PAIR;
            tvEncoding.setText(getString(R.string.video_waiting_frames, application.videoImages.size() * 100 / Math.max(1, total)));
        }
    }

    private void startEncoding() {
        isEncoding = true;
        tvEncoding.setText(getString(R.string.video_saving, 0));
        startService(new Intent(application, CreateVideoService.class));
    }

    @Override
    public void onImageProgressFrameUpdate(float progress) {
        tvImageProgress.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        tvImageProgress.setText(getString(R.string.video_making_frames, (int) progress));
        if (isSaving && !isEncoding) {
            tvEncoding.setText(getString(R.string.video_waiting_frames, (int) progress));
            if (isAllFramesMade()) {
                startEncoding();
            }
        }
    }

    @Override
    public void onVideoProgressFrameUpdate(float progress) {
        pbEncoding.setProgress((int) progress);
        tvEncoding.setText(getString(R.string.video_saving, (int) progress));
    }

    /**
     * Opens the player on the new video; a null path means the encoding failed (the encoder
     * has told the user).
     */
    @Override
    public void onProgressFinish(String videoPath) {
        isSaving = false;
        isEncoding = false;
        layEncoding.setVisibility(View.GONE);
        if (videoPath == null) {
            return;
        }
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        intent.putExtra("isFromVideoPlay", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(previewTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(previewTask);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(previewTask);
        if (application.getOnProgressReceiver() == this) {
            application.setOnProgressReceiver(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_done:
                saveVideo();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DialogHelper.confirmDialog(this, getString(R.string.video_exit_title), getString(R.string.video_exit_message),
                getString(R.string.video_exit_yes), getString(R.string.video_exit_no), new AlertDialogHelper.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        stopService(new Intent(application, ImageMakingService.class));
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onNeutralClick() {
                    }
                });
    }
}
