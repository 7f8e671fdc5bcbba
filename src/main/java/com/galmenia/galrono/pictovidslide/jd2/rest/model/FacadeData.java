/*
 * Fills process-wide static lists on a background thread. initializeWith starts ListData. Its
 * onPreExecute clears listVideoFrames on the calling thread, and its doInBackground then builds
 * the effect tables and lists the "frames" asset folder. Every FacadeData instance shares these
 * lists, so getInstance only gives access to the method that starts the loading. Only
 * listVideoFrames is cleared before each run; EffectIds and subEffectIds are added to again on
 * every call to initializeWith.
 */
package com.galmenia.galrono.pictovidslide.jd2.rest.model;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.util.FilterManager;

import java.util.ArrayList;
import java.util.Arrays;

public class FacadeData {

    /**
     * Asset paths such as "frames/x"; when the folder has any entries, index 0 holds an empty
     * string.
     */
    public static final ArrayList<String> listVideoFrames = new ArrayList<>();

    public static ArrayList<String> EffectIds = new ArrayList<>();
    /**
     * One list per effect, shifted by one: index 0 is an empty list, and index i + 1 holds the
     * configs for EffectIds.get(i).
     */
    public static ArrayList<ArrayList<Integer>> subEffectIds = new ArrayList<>();

    public static FacadeData getInstance() {
        return new FacadeData();
    }

    public void initializeWith() {
        // The "" argument is never read by doInBackground.
        new ListData().execute("");
    }

    static void initEffects() {
        listEffects();
    }

    /**
     * Maps effect indexes 0 to 7 to their config arrays. Any other index, including a negative
     * one, falls back to EFFECT_CONFIGS_0.
     */
    private static int[] getSubEffect(int effectID) {
        int[] configs;
        switch (effectID) {
            case 0:
                configs = FilterManager.EFFECT_CONFIGS_0;
                break;
            case 1:
                configs = FilterManager.EFFECT_CONFIGS_1;
                break;
            case 2:
                configs = FilterManager.EFFECT_CONFIGS_2;
                break;
            case 3:
                configs = FilterManager.EFFECT_CONFIGS_3;
                break;

            case 4:
                configs = FilterManager.EFFECT_CONFIGS_4;
                break;
            case 5:
                configs = FilterManager.EFFECT_CONFIGS_5;
                break;
            case 6:
                configs = FilterManager.EFFECT_CONFIGS_6;
                break;
            case 7:
                configs = FilterManager.EFFECT_CONFIGS_7;
                break;
            default:
                configs = FilterManager.EFFECT_CONFIGS_0;
        }
        return configs;
    }

    /**
     * Appends every entry of the asset folder as "folder/name", preceded by one empty entry that
     * sits at index 0. An empty or missing folder adds nothing, and any error is swallowed,
     * leaving the list as it was.
     */
    private static void listData(ArrayList<String> paths, String folder) {
        try {
            AssetManager assetManager = AppController.getInstance().getApplicationContext().getAssets();
            String[] list = assetManager.list(folder);
            if (list == null || list.length == 0) {
                return;
            }
            paths.add("");
            for (String name : list) {
                paths.add(folder + "/" + name);
            }
        } catch (Exception ignored) {

        }
    }

    private static void listEffects() {
        // Copies the names so that the array from FilterManager is not what backs the list.
        EffectIds.addAll(Arrays.asList(Arrays.copyOf(FilterManager.SUB_EFFECTS_Name, FilterManager.SUB_EFFECTS_Name.length)));
        // Adds the empty placeholder before the loop, which causes the shift by one. For example,
        // with three names, subEffectIds becomes [], configs0, configs1, configs2.
        subEffectIds.add(new ArrayList<Integer>());
        int effectLength = EffectIds.size();
        // Loops once per name in the list. An effect past index 7 gets EFFECT_CONFIGS_0 as its
        // configs.
        for (int i = 0; i < effectLength; i++) {
            ArrayList<Integer> effectId = new ArrayList<>();
            for (int configIndex : getSubEffect(i)) {
                effectId.add(configIndex);
            }
            subEffectIds.add(effectId);
        }
    }

    private static class ListData extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the thread that called execute, before the background work starts, so the
            // list is already empty when doInBackground adds to it.
            listVideoFrames.clear();
        }

        @Override
        protected Void doInBackground(String... strings) {
            initEffects();
            listData(listVideoFrames, "frames");
            return null;
        }
    }
}
