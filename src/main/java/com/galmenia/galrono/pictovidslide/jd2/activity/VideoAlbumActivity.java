/*
 * Lists the slideshow videos saved in the app's videos folder as a single-column list, and shows a
 * pulsing promo icon and a bottom banner ad. onCreate runs in a fixed order: it binds views,
 * queries the media store into listVideoData, then builds the adapter over that list. The promo
 * icon cycles through the static index AdsConfig.blinkAdsCountnew. onResume advances that index
 * and onClick uses it and then advances it. The banner is rebuilt on every onStart, falling back
 * from Facebook to AdMob to StartApp, and is cleared in onStop.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.adapters.VideoAlbumAdapter;
import com.galmenia.galrono.pictovidslide.jd2.receiver.ConnectivityChangeReceiver;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.VideoModel;
import com.galmenia.galrono.pictovidslide.jd2.util.ActivityAnimUtil;
import com.galmenia.galrono.pictovidslide.jd2.util.RequestUtils;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;
import com.galmenia.galrono.pictovidslide.jd2.util.Utils;
import com.galmenia.galrono.pictovidslide.jd2.view.EmptyRecyclerView;
import com.galmenia.galrono.pictovidslide.jd2.view.VmItemDecorView;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbumActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled once by getVideoList and handed straight to the adapter. Rows whose file is missing
     * are dropped, so it can hold fewer items than the cursor returned.
     */
    private ArrayList<VideoModel> listVideoData;
    private EmptyRecyclerView rvVideoAlbum;
    private Toolbar toolbar;
    /**
     * This activity, kept for use as the context inside anonymous listeners and ad callbacks.
     */
    private VideoAlbumActivity localActivity;
    /**
     * Banner container, looked up in onStart, so it is null until the first onStart runs.
     */
    private RelativeLayout adView;
    private RelativeLayout llAdView;
    private ImageView imgAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_album);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // A media-mounted broadcast for the app folder asks the system to rescan it, so newly
            // written videos can show up in the query below. Failures are only logged.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(new File(FileUtils.getAppDir()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        localActivity = this;
        // Order matters here. bindView must set toolbar and rvVideoAlbum before init uses the
        // toolbar, and init fills listVideoData before setUpRecyclerView passes it to the adapter.
        bindView();
        init();
        setUpRecyclerView();
        addListener();
        final Animation anim_out = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation anim_in = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        imgAd.setOnClickListener(this);

        // Alternate zoom in and zoom out so the ad icon keeps pulsing.
        llAdView.startAnimation(anim_in);
        // Each listener starts the other animation when its own one ends, so zoom-in and zoom-out
        // loop for as long as the activity lives.
        anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(anim_out);
            }
        });
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(anim_in);
            }
        });
    }

    private void bindView() {
        toolbar = findViewById(R.id.toolbar);
        rvVideoAlbum = findViewById(R.id.rvVideoAlbum);
    }

    private void init() {
        getVideoList();
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView tvTitle = this.toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.movie_album));
        Utils.setFont(this, tvTitle);
    }

    private void setUpRecyclerView() {
        // A span count of 1 makes the grid a plain vertical list.
        this.rvVideoAlbum.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        // EmptyRecyclerView swaps in list_empty when there are no videos. addListener also makes
        // that view a shortcut to picture selection.
        this.rvVideoAlbum.setEmptyView(findViewById(R.id.list_empty));
        this.rvVideoAlbum.setItemAnimator(new DefaultItemAnimator());
        this.rvVideoAlbum.addItemDecoration(
                new VmItemDecorView(getResources().getDimensionPixelSize(R.dimen.spacing)));
        VideoAlbumAdapter adapter = new VideoAlbumAdapter(localActivity, this.listVideoData);
        this.rvVideoAlbum.setAdapter(adapter);
    }

    /**
     * The up arrow goes through onBackPressed, so it returns to FirstActivity instead of simply
     * popping the back stack.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getVideoList() {
        listVideoData = new ArrayList();
        // Only duration, _data, title and datetaken are read below. The other projected columns go
        // unused.
        String[] projection = new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"};
        // This is a substring match on the file path, so videos in subfolders of the app videos
        // directory are matched too.
        String selection = "_data like '%" + FileUtils.getAppVideosDir() + "%'";
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, "datetaken" + " DESC");

        // moveToFirst is false for an empty result. The list then stays empty and the empty view
        // is shown.
        if (videoCursor.moveToFirst()) {
            int durationIndex = videoCursor.getColumnIndex("duration");
            int dataIndex = videoCursor.getColumnIndex("_data");
            int titleIndex = videoCursor.getColumnIndex("title");
            int dateTakenIndex = videoCursor.getColumnIndex("datetaken");
            do {
                VideoModel videoModel = new VideoModel();
                videoModel.videoDuration = videoCursor.getLong(durationIndex);
                videoModel.videoFullPath = videoCursor.getString(dataIndex);
                videoModel.videoName = videoCursor.getString(titleIndex);
                videoModel.dateTaken = videoCursor.getLong(dateTakenIndex);
                // A media store row can outlive its file, so only videos still on disk are listed.
                if (new File(videoModel.videoFullPath).exists()) {
                    listVideoData.add(videoModel);
                }
            } while (videoCursor.moveToNext());
        }
        try {
            videoCursor.close();
        } catch (Exception ignored) {

        }
    }

    private void addListener() {
        findViewById(R.id.list_empty).setOnClickListener(v -> {
            // Clears the shared break flag and the music model held by AppController before a
            // fresh picture selection starts.
            AppController.isBreak = false;
            AppController.getInstance().setMusicModel(null);
            ActivityAnimUtil.startActivitySafely(v, new Intent(VideoAlbumActivity.this,
                    PicsSelectActivity.class));
        });
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK together with CLEAR_TOP brings FirstActivity forward and removes the activities
        // above it. finish then closes this screen, so back never returns here.
        startActivity(
                new Intent(this, FirstActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Opens the link of the ad at the current shared index, then advances the index and wraps
        // it to 0 at the list size. For example, with 3 ads and index 2, the click opens ad 2 and
        // resets the index to 0. A null or empty ad list throws, and the exception is only logged.
        if (v.getId() == R.id.imgAd) {
            try {
                RequestUtils.selectRateUs(localActivity,
                        UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                                .get(AdsConfig.blinkAdsCountnew).getAppLink());
                AdsConfig.blinkAdsCountnew++;
                if (AdsConfig.blinkAdsCountnew == UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                        .size()) {
                    AdsConfig.blinkAdsCountnew = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The icon is shown only when there is a connection and a non-empty ad list. Any
            // exception is swallowed, which leaves the icon's visibility as it was.
            if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.homeAdsData != null &&
                    UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() > 0) {
                showBlinkingAds();
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void showBlinkingAds() {
        // The index is advanced before the icon loads, so each resume shows the next ad. For
        // example, with 2 ads and index 1, the index wraps to 0 and ad 0's icon is shown. A click
        // then opens that same ad, because onClick reads the index before advancing it.
        AdsConfig.blinkAdsCountnew++;
        if (AdsConfig.blinkAdsCountnew == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCountnew = 0;
        }
        llAdView.setVisibility(View.VISIBLE);
        // The ad's icon value is appended to a fixed base URL to form the image address that Glide
        // loads.
        String appicon = "http://ads.example/" +
                UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                        .get(AdsConfig.blinkAdsCountnew).getAppIcon();

        Glide.with(this).load(appicon).into(imgAd);
    }

    // Tries a Facebook banner first, then AdMob, then StartApp.
    private void showSequenceAd(boolean isFB, boolean isAdmob) {
        try {
            // The banner view is built with a listener that drives the fallback chain from its
            // error callback.
            if (isFB) {
                adView.addView(AdsConfig.setFbBanner(localActivity, new com.facebook.ads.AdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            // A Facebook load error moves on to AdMob. This runs later in the ad
                            // callback, outside the outer try, so it needs its own catch.
                            showSequenceAd(false, true);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }));
            } else {
                if (isAdmob) {
                    adView.addView(AdsConfig.setAdmobBanner(localActivity, new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            try {
                                // An AdMob failure falls through to StartApp, the last option,
                                // which has no further fallback.
                                showSequenceAd(false, false);
                            } catch (Exception e) {
                            }
                        }
                    }));
                } else {
                    // Only the StartApp branch makes the container visible explicitly. The other
                    // branches depend on whatever visibility it already has.
                    adView.setVisibility(View.VISIBLE);
                    adView.addView(AdsConfig.setStartAppBanner(localActivity));
                }
            }
        } catch (Exception e) {
            // Any exception while building or adding a banner hides the container.
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The container is looked up again on every start before a new banner is requested.
            adView = findViewById(R.id.adView);
            // The chain always starts with the Facebook banner.
            showSequenceAd(true, false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Removes the banner added in onStart, so the next onStart does not stack a second
            // banner on top of it.
            adView.removeAllViews();
        } catch (Exception e) {
        }
    }
}
