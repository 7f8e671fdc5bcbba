// Stand-in for StartApp's Ad (com.startapp.android.publish.adsCommon.Ad): the ad a display listener is told about.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
