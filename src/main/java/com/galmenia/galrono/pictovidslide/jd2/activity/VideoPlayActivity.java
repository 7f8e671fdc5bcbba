package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
    private int currentDuration;
    private boolean isComplete;
    private boolean isFromVideoPlay;
    ImageView ivPlayPause;
    private Activity localActivity;
    private SeekBar sbVideo;
    private Toolbar toolbar;
    private TextView tvDuration;
    private TextView tvDurationEnd;
    private File videoFile;
    private VmVideoView videoView;
    private final Handler mHandler = new Handler();
    private Long tempCaptureTime = 0L;
    String videoPath = "";
    private final Runnable mUpdateTimeTask = new UpdateTimeRunnable();

    // Refreshes the time labels and seek bar every 100 ms while the video has not completed.
    class UpdateTimeRunnable implements Runnable {
        @Override
        public void run() {
            // Once completion sets isComplete, the task does not post itself again, so the loop
            // ends on its own. It is started again only through updateProgressBar.
            if (!VideoPlayActivity.this.isComplete) {
                VideoPlayActivity.this.currentDuration = VideoPlayActivity.this.videoView.getCurrentPosition();
                // Adds the 100 ms posting interval on every tick, so it counts ticks rather than
                // reading the player's clock.
                VideoPlayActivity.this.tempCaptureTime = VideoPlayActivity.this.tempCaptureTime + 100L;
                // Time formatting is wrapped so a player that cannot report its position or
                // duration does not stop the seek bar update below.
                try {
                    VideoPlayActivity.this.tvDuration.setText(FileUtils.getDuration(VideoPlayActivity.this.videoView.getCurrentPosition()));
                    VideoPlayActivity.this.tvDurationEnd.setText(FileUtils.getDuration((long) VideoPlayActivity.this.videoView.getDuration()));
                } catch (Exception e) {
                }
                VideoPlayActivity.this.sbVideo.setProgress(VideoPlayActivity.this.currentDuration);
                // Reposts itself, giving a roughly 100 ms refresh loop on the main thread while
                // playback continues.
                VideoPlayActivity.this.mHandler.postDelayed(this, 100);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onVideoPlay() {
        // Starts the progress loop on every play event, including the resume after a pause.
        updateProgressBar();
        // Fades the play/pause icon out over 500 ms. FillAfter keeps it transparent, and the end
        // listener hides it.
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
        // Stops the progress loop so the labels freeze at the paused position.
        mHandler.removeCallbacks(mUpdateTimeTask);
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

            // The icon stays visible after fading in, so a tap on it can resume playback.
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFacebook:
                shareImageSocialApp("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInstagram:
                shareImageSocialApp("com.instagram.android", "Instagram");
                return;
            case R.id.imgShare:
                Uri uri;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/mp4");
                // From API 24 (N), where a file: URI in an intent throws, the file is shared through
                // the app's FileProvider with a grant flag. Below that a plain file URI is used. The
                // authority must match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, new StringBuilder().append(getPackageName()).append(".fileprovider").toString(), new File(this.videoPath));
                    // Flag value 1 grants the receiving app read permission on the content URI.
                    intent.addFlags(1);
                } else {
                    uri = Uri.fromFile(new File(this.videoPath));
                }
                intent.putExtra("android.intent.extra.STREAM", uri);
                startActivity(Intent.createChooser(intent, "Share Video"));
                return;
            case R.id.imgWhatsApp:
                shareImageSocialApp("com.whatsapp", "Whatsapp");
                return;
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    return;
                }
                videoView.start();
                // Clears the completion flag on restart, otherwise the update task would exit on
                // its first run after a replay.
                isComplete = false;
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_play);
        // Flag 1024 is the fullscreen window flag, which hides the status bar.
        getWindow().setFlags(1024, 1024);
        this.localActivity = this;
        bindView();
        init();
        addListener();
        try {
            adView = (RelativeLayout) findViewById(R.id.adView);
            // Starts the ad sequence with the native ad. Each failure callback moves to the next
            // format, ending with the StartApp banner.
            showSequenceAd(true, false, false);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_play, menu);
        // The album menu item is shown only when the caller passed isFromVideoPlay as true.
        if (this.isFromVideoPlay) {
            menu.findItem(R.id.menu_album).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling while the user drags, so the task does not pull the thumb back to the
        // playing position.
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        try {
            currentDuration = progressToTimer(seekBar.getProgress(), videoView.getDuration());
        } catch (Exception e) {
        }
        // Seeks to the bar's raw progress, which is already in milliseconds because the max was
        // set to the duration. The currentDuration computed above does not affect the seek.
        videoView.seekTo(seekBar.getProgress());
        // Polling resumes only when the video is still playing. A paused video keeps its labels
        // until the next play event restarts the task.
        if (videoView.isPlaying()) {
            updateProgressBar();
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 100) {
            // Request code 100 opens the album. Flag value 268468224 combines new-task and
            // clear-task, so the album becomes the root of a fresh task.
            Intent flags = new Intent(this.localActivity, VideoAlbumActivity.class).setFlags(268468224);
            startActivity(flags);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before removing callbacks, so the activity does not keep decoding after
        // it is destroyed.
        this.videoView.stopPlayback();
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_album:
                startActivity(new Intent(this.localActivity, VideoAlbumActivity.class).setFlags(268468224));
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the player here also pauses the video while the activity is in the background.
        videoView.pause();
    }

    private void addListener() {
        this.videoView.setOnPlayPauseListener(this);
        this.videoView.setOnPreparedListener(mediaPlayer -> {
            try {
                // Seeks to 100 ms once prepared, so the first frame is on screen before playback
                // starts.
                mediaPlayer.seekTo(100);
                // The seek bar's range is in milliseconds of the video, matching the positions set
                // in the update task and passed to seekTo.
                VideoPlayActivity.this.sbVideo.setMax(mediaPlayer.getDuration());
                // Passes the duration as both arguments, so the percent is the duration itself.
                // For a 5000 ms clip: 5 * (5000 / 100) = 250, times 1000 is 250000, not a position
                // inside the clip.
                VideoPlayActivity.this.currentDuration = VideoPlayActivity.this.progressToTimer(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                VideoPlayActivity.this.tvDuration.setText(FileUtils.getDuration((long) mediaPlayer.getCurrentPosition()));
                VideoPlayActivity.this.tvDurationEnd.setText(FileUtils.getDuration((long) mediaPlayer.getDuration()));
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
        this.videoView.setOnCompletionListener(mediaPlayer -> {
            // Set before the callbacks are removed, so a run that is already queued also returns
            // without reposting.
            VideoPlayActivity.this.isComplete = true;
            VideoPlayActivity.this.mHandler.removeCallbacks(VideoPlayActivity.this.mUpdateTimeTask);
            try {
                // Both labels show the full duration at the end, so the elapsed time reads as
                // finished, not the last sampled position.
                VideoPlayActivity.this.tvDuration.setText(FileUtils.getDuration((long) mediaPlayer.getDuration()));
                VideoPlayActivity.this.tvDurationEnd.setText(FileUtils.getDuration((long) mediaPlayer.getDuration()));
            } catch (Exception e2) {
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
        // A missing intent or extras leaves videoPath as the empty string from its field
        // initializer.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            this.isFromVideoPlay = getIntent().getExtras().getBoolean("isFromVideoPlay", false);
            // getString can return null when the key is absent, and the null check below then
            // skips setting up the player.
            this.videoPath = getIntent().getExtras().getString("android.intent.extra.TEXT");
        }
        if (this.videoPath != null) {
            this.videoFile = new File(this.videoPath);
            this.videoView.setVideoPath(this.videoPath);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Utils.setFont(this, (TextView) toolbar.findViewById(R.id.toolbar_title));
    }

    private void bindView() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.videoView = (VmVideoView) findViewById(R.id.videoView);
        this.tvDuration = (TextView) findViewById(R.id.tvDuration1);
        this.tvDurationEnd = (TextView) findViewById(R.id.tvDuration);
        this.ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);
        this.sbVideo = (SeekBar) findViewById(R.id.sbVideo);
    }

    private int progressToTimer(int i, int i2) {
        // Divides i2 by 1000 in integer math before scaling by i as a percent, then multiplies
        // back by 1000, so the result is whole seconds. With i = 50 and i2 = 7500 ms: 7500 / 1000
        // = 7, 7 * 0.5 = 3.5, truncated to 3, giving 3000.
        return (int) (((double) (i2 / 1000)) * (((double) i) / 100.0d)) * 1000;
    }

    private void shareImageSocialApp(String str, String str2) {
        Uri uri;
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/mp4");
            intent.putExtra("android.intent.extra.TEXT", "Hey!\nTry this small but powerful video making application and create some mesmerising videos with '" + getResources().getString(R.string.app_name) + "' at\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n" + "This Video has been shared with you...\n");
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, new StringBuilder().append(getPackageName()).append(".fileprovider").toString(), new File(this.videoPath));
                intent.addFlags(1);
            } else {
                uri = Uri.fromFile(new File(this.videoPath));
            }
            intent.putExtra("android.intent.extra.STREAM", uri);
            // Targets the named app only when it is installed. Otherwise a toast asks the user to
            // install it by display name.
            if (isPackageInstalled(str, this)) {
                intent.setPackage(str);
                startActivity(Intent.createChooser(intent, "Share Video"));
            } else {
                Toast.makeText(getApplicationContext(), "Please Install " + str2, 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for NameNotFoundException. Other exceptions propagate to the caller,
     * which catches them in shareImageSocialApp.
     */
    private boolean isPackageInstalled(String str, Context context) {
        try {
            context.getPackageManager().getPackageInfo(str, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Exactly one flag selects the ad to load. The native ad falls back to the AdMob banner, the
     * AdMob banner to the Facebook banner, and the Facebook banner to the StartApp banner when all
     * flags are false. Any exception hides the container.
     */
    private void showSequenceAd(boolean fbnative, boolean admobbanner, boolean fbbanner) {
        try {
            if (fbnative) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // -1 is opaque white. The stroke is a 2-pixel border in the given ARGB color.
                gradientDrawable.setColor(-1);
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

                    public void onError(Ad ad, AdError adError) {
                        try {
                            showSequenceAd(false, true, false);
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (admobbanner) {
                adView.setBackground(null);
                adView.addView(AdsConfig.setAdmobBanner_Medium_Rectangle(localActivity, new AdListener() {
                    public void onAdFailedToLoad(int i) {
                        showSequenceAd(false, false, true);
                    }
                }));
            } else if (fbbanner) {
                adView.setBackground(null);
                adView.addView(AdsConfig.setFbBanner(localActivity, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            showSequenceAd(false, false, false);
                        } catch (Exception e2) {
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
                adView.setVisibility(View.VISIBLE);
                adView.addView(AdsConfig.setStartAppBanner(this));
            }
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

    private void updateProgressBar() {
        try {
            // Removes any pending run first, so repeated play events leave only one update loop
            // instead of several posting in parallel.
            this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mHandler.postDelayed(this.mUpdateTimeTask, 100);
    }
}
