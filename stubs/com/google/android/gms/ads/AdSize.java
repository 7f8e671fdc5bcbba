// Stand-in for Google Mobile Ads' AdSize, old API (com.google.android.gms.ads.AdSize): the banner sizes the app asks for.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER,
    MEDIUM_RECTANGLE
}
