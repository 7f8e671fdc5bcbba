package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.receiver.ConnectivityChangeReceiver;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;

/**
 * The launcher: shows the splash screen while the server data (home ads and version) loads, then
 * opens the home screen, which is written for data that is there before it opens. Offline it goes
 * on at once.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (ConnectivityChangeReceiver.isConnected()) {
            UpdateUtils.loadServerData(this, this::openHome);
        } else {
            openHome();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
