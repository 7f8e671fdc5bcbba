// Stand-in for Facebook Audience Network's AdError (com.facebook.ads.AdError): why a load failed.
package com.facebook.ads;

public class AdError {
    /** What every load of the stand-in answers: the code's placement ids are placeholders. */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
