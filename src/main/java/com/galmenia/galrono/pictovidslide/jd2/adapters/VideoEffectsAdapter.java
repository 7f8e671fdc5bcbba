/*
 * Lists every THEMES value as a row with a thumbnail, a name and a check box, and switches the
 * app-wide selected theme when a row is tapped. Five rows are gated by lock flags that the
 * constructor loads from the "AppPrefs" preferences. Tapping a locked row or its lock icon opens a
 * confirmation dialog. If the user accepts while online, a rewarded video ad is requested, and its
 * reward callback clears the flag both in memory and in preferences. Choosing an unlocked theme
 * deletes the previous theme's directory, clears the shared image list, resets the hosting
 * activity and starts ImageMakingService for the new theme.
 */
package com.galmenia.galrono.pictovidslide.jd2.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.galrono.movie.themes.THEMES;
import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.activity.VideoEditActivity;
import com.galmenia.galrono.pictovidslide.jd2.receiver.ConnectivityChangeReceiver;
import com.galmenia.galrono.pictovidslide.jd2.service.ImageMakingService;
import com.galmenia.galrono.pictovidslide.jd2.util.AlertDialogHelper;
import com.videolib.libffmpeg.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoEffectsAdapter extends RecyclerView.Adapter<VideoEffectsAdapter.Holder> {

    /**
     * Holds the enum values in declaration order, so a row's position is the theme's ordinal,
     * which is what the fixed lock positions depend on.
     */
    private final ArrayList<THEMES> list;
    private final VideoEditActivity localActivity;
    private final SharedPreferences sharedPreferences;
    private final LayoutInflater inflater;
    /**
     * True while the theme at position 3 is locked; isKeyLock2 to isKeyLock5 play the same role
     * for positions 6, 9, 14 and 19.
     */
    private boolean isKeyLock1;
    private boolean isKeyLock2;
    private boolean isKeyLock3;
    private boolean isKeyLock4;
    private boolean isKeyLock5;
    private final AppController application = AppController.getInstance();

    public VideoEffectsAdapter(VideoEditActivity localActivity) {
        this.localActivity = localActivity;
        list = new ArrayList<>(Arrays.asList(THEMES.values()));
        inflater = LayoutInflater.from(localActivity);
        sharedPreferences = localActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // A missing key reads as true, so on a fresh install all five gated themes start locked.
        isKeyLock1 = sharedPreferences.getBoolean("AppPrefsThemeLock1", true);
        isKeyLock2 = sharedPreferences.getBoolean("AppPrefsThemeLock2", true);
        isKeyLock3 = sharedPreferences.getBoolean("AppPrefsThemeLock3", true);
        isKeyLock4 = sharedPreferences.getBoolean("AppPrefsThemeLock4", true);
        isKeyLock5 = sharedPreferences.getBoolean("AppPrefsThemeLock5", true);
        AdsConfig.getInstanceAMR(localActivity.getApplicationContext());
    }

    private void confirmLockClickAction(ImageView imageView, int position) {
        // Without a connection no ad is requested and only a long toast is shown.
        if (ConnectivityChangeReceiver.isConnected()) {
            AdsConfig.setAdmobRewardedVideo(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // Only the reward callback unlocks; the closed callback is empty, so closing
                    // the ad without a reward leaves the theme locked.
                    unlockTheme(imageView, position);
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    Toast.makeText(localActivity, localActivity.getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        } else {
            Toast.makeText(localActivity, localActivity.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    private void deleteThemeDir(final String themeDir) {
        // Deletion runs on its own thread so that file work does not block the UI thread that
        // handles the tap.
        new Thread() {
            public void run() {
                FileUtils.deleteThemeDir(themeDir);
            }
        }.start();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        THEMES theme = list.get(position);
        Glide.with(application).load(theme.getThemeDrawable()).into(holder.ivThumb);
        holder.tvThemeName.setText(theme.toString());
        holder.selectCheckBox.setChecked(theme == application.selectedTheme);

        // Example: position 6 shows the lock icon while isKeyLock2 is true, and once unlockTheme
        // sets it false the next bind hides the icon.
        if ((this.isKeyLock1 && position == 3) || ((this.isKeyLock2 && position == 6) || ((this.isKeyLock3 && position == 9) || ((this.isKeyLock4 && position == 14) || (this.isKeyLock5 && position == 19))))) {
            holder.imgLock.setVisibility(View.VISIBLE);
        } else {
            holder.imgLock.setVisibility(View.GONE);
        }

        // The position is read at click time through getAdapterPosition, so a recycled holder
        // reports its current row.
        holder.imgLock.setOnClickListener(view -> showLockDialog(holder.imgLock, holder.getAdapterPosition()));

        holder.clickableView.setOnClickListener(view -> {
            // This check uses the position captured at bind time, while the selection branch below
            // reads getAdapterPosition at click time.
            if ((isKeyLock1 && position == 3) || ((isKeyLock2 && position == 6) || ((isKeyLock3 && position == 9) || ((isKeyLock4 && position == 14) || (isKeyLock5 && position == 19))))) {
                showLockDialog(holder.imgLock, holder.getAdapterPosition());
            } else if (list.get(holder.getAdapterPosition()) != application.selectedTheme) {

                // Runs before selectedTheme is reassigned, so it removes the directory named after
                // the previously selected theme.
                deleteThemeDir(application.selectedTheme.toString());
                application.videoImages.clear();
                application.selectedTheme = list.get(holder.getAdapterPosition());
                application.setCurrentTheme(application.selectedTheme.toString());
                localActivity.reset();
                // The service receives the new theme's name under "selected_theme", read back
                // through getCurrentTheme after setCurrentTheme has stored it.
                Intent serviceIntent = new Intent(application, ImageMakingService.class);
                serviceIntent.putExtra("selected_theme", application.getCurrentTheme());
                application.startService(serviceIntent);
                // Rebinds all rows so that the old theme's check box is cleared and the new one is
                // checked.
                notifyDataSetChanged();
            }
        });
    }

    private void showLockDialog(ImageView imageView, int position) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(localActivity);
        // Only the positive button leads anywhere; the negative and neutral callbacks do nothing,
        // so the theme stays locked.
        alertDialogHelper.showAlertDialog("OOPS...Effect is Locked", "You Need to Show Video Ad In Order to Unlock This Effect. Do You Wants to Show Ad?", "Yes", "No", true, new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                confirmLockClickAction(imageView, position);
            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }
        });
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.movie_theme_items, parent, false));
    }

    // Themes at positions 3, 6, 9, 14 and 19 stay locked until a rewarded ad has been watched.
    private void unlockTheme(ImageView imageView, int position) {
        // The icon is hidden at once, without waiting for a rebind.
        imageView.setVisibility(View.GONE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (position) {
            case 3:
                isKeyLock1 = false;
                editor.putBoolean("AppPrefsThemeLock1", false);
                break;
            case 6:
                isKeyLock2 = false;
                editor.putBoolean("AppPrefsThemeLock2", false);
                break;
            case 9:
                isKeyLock3 = false;
                editor.putBoolean("AppPrefsThemeLock3", false);
                break;
            case 14:
                isKeyLock4 = false;
                editor.putBoolean("AppPrefsThemeLock4", false);
                break;
            case 19:
                isKeyLock5 = false;
                editor.putBoolean("AppPrefsThemeLock5", false);
                break;
        }
        // apply writes asynchronously, but the in-memory flags set above already govern later
        // binds and clicks. For a position outside the five cases nothing is stored and only the
        // icon is hidden.
        editor.apply();
    }

    class Holder extends RecyclerView.ViewHolder {

        private final ImageView ivThumb;
        final CheckBox selectCheckBox;
        private ImageView imgLock;
        private final TextView tvThemeName;
        private final View clickableView;

        Holder(View view) {
            super(view);
            this.selectCheckBox = view.findViewById(R.id.cbSelect);
            this.ivThumb = view.findViewById(R.id.ivThumb);
            this.imgLock = itemView.findViewById(R.id.imgLock);
            // Hidden by default; onBindViewHolder decides its visibility for each row.
            this.imgLock.setVisibility(View.GONE);
            this.tvThemeName = view.findViewById(R.id.tvThemeName);
            this.clickableView = view.findViewById(R.id.clickableView);
        }
    }
}
