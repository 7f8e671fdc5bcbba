/*
 * Checks and requests the two storage permissions for one activity. needPermissionCheck tells
 * whether a request is needed. showPermissionExplanationThenAuthorization shows a dialog whose OK
 * button sends the request with the caller's request code, so the result comes back through that
 * activity's permission callback.
 */
package com.galmenia.galrono.pictovidslide.jd2.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galmenia.galrono.pictovidslide.jd2.R;

/**
 * Asks for the storage permissions the app's photos and videos need, saying first why.
 */
public class PermissionModelUtil {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity activity;

    public PermissionModelUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * True on API 23 and up while a storage permission is not granted yet.
     */
    public boolean needPermissionCheck() {
        // Below API 23 permissions are granted at install time, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            // One missing permission is enough to need a request, and both are then requested
            // together.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-cancelable dialog can't be dismissed by back or an outside touch, so OK, which sends
     * the request, is its only exit.
     */
    public void showPermissionExplanationThenAuthorization(int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode))
                .show();
    }
}
