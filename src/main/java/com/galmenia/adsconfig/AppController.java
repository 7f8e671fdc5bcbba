package com.galmenia.adsconfig;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galmenia.galrono.pictovidslide.jd2.BuildConfig;
import com.galmenia.galrono.pictovidslide.jd2.receiver.OnProgressReceiver;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.FacadeData;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.ImageModel;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.MusicModel;
import com.galrono.movie.themes.THEMES;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The application: sets up the shared ad instances, the image loader and the frame and effect
 * lists (the launcher loads the server data), and holds the state the picker, editor and
 * services share (the device's photo folders, the selected photos, the theme, the music and the
 * rendered frames).
 */
public class AppController extends Application {

    private static AppController instance;

    /**
     * Set when the selection changes after frames were made; the frame service then remakes the
     * frames from pair min_pos on.
     */
    public static boolean isBreak = false;

    /**
     * The lowest selection index touched since the frames were made; starts above any index.
     */
    public int min_pos = Integer.MAX_VALUE;

    public THEMES selectedTheme = THEMES.Shuffle;

    /**
     * Paths of the rendered frames, in video order.
     */
    public ArrayList<String> videoImages = new ArrayList<>();

    private String currentTheme = THEMES.Shuffle.toString();
    private final ArrayList<ImageModel> selectedImages = new ArrayList<>();
    private final LinkedHashMap<String, ArrayList<ImageModel>> allAlbum = new LinkedHashMap<>();
    private String selectedFolderId = "";
    private MusicModel musicModel;
    private OnProgressReceiver onProgressReceiver;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AdsConfig.mAdmobInterstitialAd = new InterstitialAd(this);
        AdsConfig.mAdmobInterstitialAd.setAdUnitId(BuildConfig.adMob_INTERSTITIAL_KEY);
        AdsConfig.mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
        AdsConfig.mFBInterstitialAd = new com.facebook.ads.InterstitialAd(this, BuildConfig.fB_INTERSTITIAL_KEY);
        AdsConfig.mFBInterstitialAd.loadAd();

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FacadeData.getInstance().initializeWith();
    }

    public String getCurrentTheme() {
        return currentTheme;
    }

    public void setCurrentTheme(String currentTheme) {
        this.currentTheme = currentTheme;
    }

    public ArrayList<ImageModel> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Appends the photo to the selection and raises its count (the picker's badge).
     */
    public void addSelectedImage(ImageModel imageModel) {
        selectedImages.add(imageModel);
        imageModel.imageCount++;
    }

    /**
     * Removes the photo at that place in the selection and lowers its count.
     */
    public void removeSelectedImage(int position) {
        if (position >= 0 && position < selectedImages.size()) {
            ImageModel imageModel = selectedImages.remove(position);
            imageModel.imageCount--;
        }
    }

    /**
     * Reads the device's photos from the media store, grouped by folder, and returns the folder
     * ids in the order found (newest photo first).
     */
    public ArrayList<String> getFolderList() {
        ArrayList<String> folderList = new ArrayList<>();
        allAlbum.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return folderList;
        }
        try {
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String folderId = cursor.getString(bucketIdColumn);
                ImageModel imageModel = new ImageModel();
                imageModel.setId(cursor.getLong(idColumn));
                imageModel.setImagePath(cursor.getString(dataColumn));
                imageModel.setFolderName(cursor.getString(bucketNameColumn));
                ArrayList<ImageModel> album = allAlbum.get(folderId);
                if (album == null) {
                    album = new ArrayList<>();
                    allAlbum.put(folderId, album);
                    folderList.add(folderId);
                }
                album.add(imageModel);
            }
        } finally {
            cursor.close();
        }
        return folderList;
    }

    /**
     * The photos of one folder from the last getFolderList; empty when there are none.
     */
    public ArrayList<ImageModel> getImageByAlbum(String folderId) {
        ArrayList<ImageModel> album = allAlbum.get(folderId);
        return album == null ? new ArrayList<>() : album;
    }

    public String getSelectedFolderId() {
        return selectedFolderId;
    }

    public void setSelectedFolderId(String selectedFolderId) {
        this.selectedFolderId = selectedFolderId;
    }

    public MusicModel getMusicModel() {
        return musicModel;
    }

    public void setMusicModel(MusicModel musicModel) {
        this.musicModel = musicModel;
    }

    public OnProgressReceiver getOnProgressReceiver() {
        return onProgressReceiver;
    }

    public void setOnProgressReceiver(OnProgressReceiver onProgressReceiver) {
        this.onProgressReceiver = onProgressReceiver;
    }
}
