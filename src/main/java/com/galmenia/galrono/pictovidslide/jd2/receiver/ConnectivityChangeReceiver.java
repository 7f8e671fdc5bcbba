/*
 * Provides a static connectivity check through the application's ConnectivityManager; onReceive
 * ignores the broadcasts it gets.
 */
package com.galmenia.galrono.pictovidslide.jd2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galmenia.adsconfig.AppController;

/**
 * Declared in the manifest for connectivity changes; isConnected() asks the system whether a
 * network is up now.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Needs no Context because it uses AppController's instance. A missing service and a missing
     * active network both count as offline.
     */
    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
