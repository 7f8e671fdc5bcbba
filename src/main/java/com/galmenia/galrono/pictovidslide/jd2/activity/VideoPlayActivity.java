/*
 * Plays one video file whose path arrives in the launching intent's EXTRA_TEXT extra, with a seek
 * bar, elapsed and total time labels, a fading play/pause overlay, share buttons and an ad slot.
 * onCreate binds views, reads the intent and wires listeners in that order, because init and
 * addListener use the views that bindView fetches. Playback events from VmVideoView's
 * PlayPauseListener callbacks and the prepared and completion listeners start and stop
 * mUpdateTimeTask, which mHandler reposts every 100 ms until isComplete is set or the task is
 * removed. Sharing builds ACTION_SEND intents for the same videoPath, and the ad slot tries a
 * chain of ad types, moving to the next one on each load error.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.util.Utils;
import com.galmenia.galrono.pictovidslide.jd2.view.VmVideoView;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VmVideoView.PlayPauseListener {
    private RelativeLayout adView;
    /**
     * Last playback position in ms as read by the update task; the prepared listener and
     * onStopTrackingTouch also write it.
     */
    private int currentDuration;
    /**
     * Set by the completion listener so the update task stops reposting itself; cleared when
     * onClick restarts playback.
     */
    private boolean isComplete;
    /**
     * Read from the intent extras; when true the options menu shows the album item.
     */
    private boolean isFromVideoPlay;
    ImageView ivPlayPause;
    private Activity localActivity;
    private SeekBar sbVideo;
    private Toolbar toolbar;
    private TextView tvDuration;
    private TextView tvDurationEnd;
    private File videoFile;
    private VmVideoView videoView;
    /**
     * Created on the thread that builds the activity, which is the main thread, so the update task
     * runs on the UI thread and may touch views.
     */
    private final Handler mHandler = new Handler();
    private Long tempCaptureTime = 0L;
    /**
     * Starts empty and is replaced by the intent's EXTRA_TEXT string, which is null when extras
     * exist but that key is absent.
     */
    String videoPath = "";
    /**
     * One shared instance, so removeCallbacks with this reference cancels any pending run wherever
     * it was posted from.
     */
    private final Runnable mUpdateTimeTask = new UpdateTimeRunnable();

    // Refreshes the time labels and seek bar every 100 ms while the video has not completed.
    class UpdateTimeRunnable implements Runnable {
        @Override
        public void run() {
            // Once completion has set isComplete, the task neither updates nor reposts, which ends
            // the loop.
            if (!VideoPlayActivity.this.isComplete) {
                VideoPlayActivity.this.currentDuration = VideoPlayActivity.this.videoView.getCurrentPosition();
                VideoPlayActivity.this.tempCaptureTime = VideoPlayActivity.this.tempCaptureTime + 100L;
                try {
                    // Formatting exceptions are swallowed so the seek bar still updates and the
                    // loop keeps reposting.
                    VideoPlayActivity.this.tvDuration.setText(FileUtils.getDuration(VideoPlayActivity.this.videoView.getCurrentPosition()));
                    VideoPlayActivity.this.tvDurationEnd.setText(FileUtils.getDuration(VideoPlayActivity.this.videoView.getDuration()));
                } catch (Exception e) {
                }
                // The seek bar's max is the duration in ms, set in the prepared listener, so the
                // position in ms is used directly as progress.
                VideoPlayActivity.this.sbVideo.setProgress(VideoPlayActivity.this.currentDuration);
                VideoPlayActivity.this.mHandler.postDelayed(this, 100);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onVideoPlay() {
        // Starts the update loop, then fades the overlay from fully visible to transparent over
        // 500 ms and marks it INVISIBLE at the end so it no longer draws.
        updateProgressBar();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.ivPlayPause.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                VideoPlayActivity.this.ivPlayPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                VideoPlayActivity.this.ivPlayPause.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onVideoPause() {
        // Cancels the loop so the labels and seek bar freeze at the paused position until
        // onVideoPlay posts the task again.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Fades the overlay back in; fill-after keeps it at full opacity once the 500 ms animation
        // ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        ivPlayPause.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFacebook:
                shareVideoSocialApp("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInstagram:
                shareVideoSocialApp("com.instagram.android", "Instagram");
                return;
            case R.id.imgShare:
                Uri uri;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                // From API 24 (N), where a file: URI in an intent throws, the file is shared through
                // the app's FileProvider with a grant flag. Below that a plain file URI is used. The
                // authority must match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(this.videoPath));
                    // Grants the receiving app read permission on the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(this.videoPath));
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Video"));
                return;
            case R.id.imgWhatsApp:
                shareVideoSocialApp("com.whatsapp", "Whatsapp");
                return;
            // The overlay icon, the list clicker and the video surface all share one toggle: pause
            // if playing, otherwise start.
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    return;
                }
                videoView.start();
                // Clearing the flag lets the update task run again after a finished video is
                // restarted, instead of returning at once.
                isComplete = false;
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The fullscreen window flag hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept for the ad calls and album intents, which need an Activity reference.
        this.localActivity = this;
        bindView();
        init();
        addListener();
        // Ad setup is wrapped so a missing adView or an ad error cannot abort activity creation.
        try {
            adView = findViewById(R.id.adView);
            // Begins the ad chain at its first step, the native ad.
            showSequenceAd(true, false, false);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_play, menu);
        // The album item is made visible here only when isFromVideoPlay is true; otherwise it
        // keeps the visibility given by the menu resource.
        if (this.isFromVideoPlay) {
            menu.findItem(R.id.menu_album).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop while the user drags so scheduled updates do not pull the thumb back to
        // the playing position.
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        try {
            currentDuration = progressToTimer(seekBar.getProgress(), videoView.getDuration());
        } catch (Exception e) {
        }
        // Seeks to the raw progress, which is already in ms because the seek bar's max equals the
        // duration.
        videoView.seekTo(seekBar.getProgress());
        // The loop is restarted only while playing; if paused, onVideoPlay starts it again when
        // playback resumes.
        if (videoView.isPlaying()) {
            updateProgressBar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Request code 100 opens the album. New-task combined with clear-task makes the album
            // the root of a fresh task.
            startActivity(new Intent(this.localActivity, VideoAlbumActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and drops any pending tick so the handler does not run the task against a
        // destroyed activity.
        this.videoView.stopPlayback();
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_album:
                // Same album launch as onActivityResult: the album becomes the root of a new task,
                // clearing this activity.
                startActivity(new Intent(this.localActivity, VideoAlbumActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the activity leaves the foreground, so playback does not continue behind
        // other screens.
        videoView.pause();
    }

    private void addListener() {
        this.videoView.setOnPlayPauseListener(this);
        // When the media is prepared, the seek bar range and both time labels are set before any
        // playback ticks arrive.
        this.videoView.setOnPreparedListener(mediaPlayer -> {
            try {
                mediaPlayer.seekTo(100);
                // Sets max to the duration in ms, so a 7500 ms video gives a 0 to 7500 seek range
                // that maps one to one onto positions.
                VideoPlayActivity.this.sbVideo.setMax(mediaPlayer.getDuration());
                VideoPlayActivity.this.currentDuration = VideoPlayActivity.this.progressToTimer(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                VideoPlayActivity.this.tvDuration.setText(FileUtils.getDuration(mediaPlayer.getCurrentPosition()));
                VideoPlayActivity.this.tvDurationEnd.setText(FileUtils.getDuration(mediaPlayer.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.ivPlayPause.setOnClickListener(this);
        this.sbVideo.setOnSeekBarChangeListener(this);
        // On completion the flag halts the loop, both labels show the total duration and the
        // overlay fades back in to offer a replay.
        this.videoView.setOnCompletionListener(mediaPlayer -> {
            VideoPlayActivity.this.isComplete = true;
            VideoPlayActivity.this.mHandler.removeCallbacks(VideoPlayActivity.this.mUpdateTimeTask);
            try {
                VideoPlayActivity.this.tvDuration.setText(FileUtils.getDuration(mediaPlayer.getDuration()));
                VideoPlayActivity.this.tvDurationEnd.setText(FileUtils.getDuration(mediaPlayer.getDuration()));
            } catch (Exception e) {
            }
            VideoPlayActivity.this.mHandler.removeCallbacks(VideoPlayActivity.this.mUpdateTimeTask);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            VideoPlayActivity.this.ivPlayPause.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    VideoPlayActivity.this.ivPlayPause.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                }
            });
        });
    }

    private void init() {
        setSupportActionBar(this.toolbar);
        // Extras are read only when both the intent and its extras exist; otherwise videoPath
        // stays empty and isFromVideoPlay stays false.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            this.isFromVideoPlay = getIntent().getExtras().getBoolean("isFromVideoPlay", false);
            this.videoPath = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
        }
        // An empty path still passes this check; only a null from a missing EXTRA_TEXT key skips
        // setting the video.
        if (this.videoPath != null) {
            this.videoFile = new File(this.videoPath);
            this.videoView.setVideoPath(this.videoPath);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Requires a view with id toolbar_title inside the toolbar layout, since its font is set
        // here.
        Utils.setFont(this, toolbar.findViewById(R.id.toolbar_title));
    }

    private void bindView() {
        this.toolbar = findViewById(R.id.toolbar);
        this.videoView = findViewById(R.id.videoView);
        this.tvDuration = findViewById(R.id.tvDuration1);
        // Field names and ids cross: tvDuration, the elapsed label, binds to R.id.tvDuration1,
        // while tvDurationEnd, the total label, binds to R.id.tvDuration.
        this.tvDurationEnd = findViewById(R.id.tvDuration);
        this.ivPlayPause = findViewById(R.id.ivPlayPause);
        this.sbVideo = findViewById(R.id.sbVideo);
    }

    private int progressToTimer(int progress, int totalDuration) {
        // Divides totalDuration by 1000 in integer math before scaling by progress as a percent,
        // then multiplies back by 1000, so the result is whole seconds. With progress = 50 and
        // totalDuration = 7500 ms: 7500 / 1000 = 7, 7 * 0.5 = 3.5, truncated to 3, giving 3000.
        return (int) (((double) (totalDuration / 1000)) * (((double) progress) / 100.0d)) * 1000;
    }

    /**
     * Shares the video to one target app by package name, adding a promotional text with the store
     * link built from this app's package name.
     */
    private void shareVideoSocialApp(String packageName, String appName) {
        Uri uri;
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/mp4");
            intent.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this small but powerful video making application and create some mesmerising videos with '" + getResources().getString(R.string.app_name) + "' at\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n" + "This Video has been shared with you...\n");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider.getUriForFile throws IllegalArgumentException for a file outside
                // the provider's configured paths; the outer catch logs it and nothing is shared.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(this.videoPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(this.videoPath));
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The URI is built before the installed check, so a failing URI stops the share even
            // when the target app is missing.
            if (isPackageInstalled(packageName, this)) {
                // setPackage limits the chooser to activities of the named app, so only that app
                // can receive the share.
                intent.setPackage(packageName);
                startActivity(Intent.createChooser(intent, "Share Video"));
            } else {
                // When the target app is absent the user gets a toast naming it and no intent is
                // started.
                Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for NameNotFoundException. Other exceptions propagate to the caller,
     * which catches them in shareVideoSocialApp.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each call shows one ad step chosen by the first true flag among native, medium rectangle and
     * banner; all false selects the final StartApp banner, and any exception hides the ad slot.
     */
    private void showSequenceAd(boolean fbnative, boolean admobbanner, boolean fbbanner) {
        try {
            if (fbnative) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Opaque white fill. The stroke is a 2-pixel border in the given ARGB color.
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setStroke(2, -12425294);
                adView.setBackground(gradientDrawable);
                AdsConfig.setFbNative(localActivity, adView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }

                    public void onAdClicked(Ad ad) {
                    }

                    public void onAdLoaded(Ad ad) {
                    }

                    // A native ad error moves the chain to the medium rectangle step.
                    public void onError(Ad ad, AdError adError) {
                        try {
                            showSequenceAd(false, true, false);
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (admobbanner) {
                adView.setBackground(null);
                // The medium rectangle view is added to the slot right away; a failed load falls
                // through to the banner step.
                adView.addView(AdsConfig.setAdmobBanner_Medium_Rectangle(localActivity, new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        showSequenceAd(false, false, true);
                    }
                }));
            } else if (fbbanner) {
                adView.setBackground(null);
                adView.addView(AdsConfig.setFbBanner(localActivity, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            // A banner error calls with all flags false, which selects the last
                            // step.
                            showSequenceAd(false, false, false);
                        } catch (Exception e) {
                        }
                    }

                    public void onLoggingImpression(Ad ad) {
                    }

                    public void onAdClicked(Ad ad) {
                    }

                    public void onAdLoaded(Ad ad) {
                    }
                }));
            } else {
                adView.setBackground(null);
                // The last step is the only one that sets the slot VISIBLE explicitly, and it has
                // no fallback beyond the outer catch.
                adView.setVisibility(View.VISIBLE);
                adView.addView(AdsConfig.setStartAppBanner(this));
            }
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

    private void updateProgressBar() {
        try {
            // Removing before posting keeps at most one copy of the task queued, so repeated play
            // events do not stack parallel update loops.
            this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mHandler.postDelayed(this.mUpdateTimeTask, 100);
    }
}
