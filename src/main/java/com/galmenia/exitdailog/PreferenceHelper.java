/*
 * Static helpers that read and write one private SharedPreferences file named by PREF_NAME, shared
 * by every caller in the app. The boolean and int getters fall back to the given default when the
 * context is null, and the matching savers do nothing in that case. Saves use commit, which writes
 * synchronously before returning. Two list readers are also provided: one parses a stored JSON
 * array with Gson, and the other rebuilds a list from numbered keys.
 */
package com.galmenia.exitdailog;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class PreferenceHelper {
    private static final String PREF_NAME = "SAMPLE_PREFS";

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            boolean result = pref.getBoolean(key, defaultValue);
            return result;
        } else {
            return defaultValue;
        }
    }

    public static void saveBoolean(Context context, String key,
                                   boolean value) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(key, value);
            // commit blocks until the value is written, so a read right after a save sees the new
            // value.
            edit.commit();
        }
    }

    public static void saveInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }
    public static int getInt(Context context, String key, int defaultValue) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            int result = pref.getInt(key, defaultValue);
            return result;
        } else {
            return defaultValue;
        }
    }

    /**
     * Unlike the getters above, this does not check context, so the caller must pass a non-null
     * one.
     */
    public static ArrayList<String> getListString(Context context, String key){
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = pref.getString(key, null);
        Gson gson = new GsonBuilder().create();
        ArrayList<String> favorites = gson.fromJson(json,ArrayList.class);
        // A missing key gives a null JSON string, Gson returns null for it, and the caller then
        // gets an empty list.
        if(favorites == null) {
            return new ArrayList<String>();
        } else {
            return favorites;
        }
    }
    /**
     * Instance method that reads arrayName_size and then the keys arrayName_0 up to size-1. For
     * example, "tags" with size 2 reads tags_0 and tags_1, and any missing entry is added as null.
     */
    public ArrayList<String> loadArray(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        ArrayList<String> array = new ArrayList<>();
        for(int i=0;i<size;i++)
            array.add(prefs.getString(arrayName + "_" + i, null));
        return array;
    }
}
