// Stand-in for StartApp's SplashConfig (com.startapp.android.publish.ads.splash.SplashConfig).
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    /**
     * The theme is ignored here, unlike StartApp, which keeps it for the splash.
     */
    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}
