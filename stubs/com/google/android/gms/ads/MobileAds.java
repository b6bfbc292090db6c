// Stand-in for Google Mobile Ads, which is an ad service and not served here: it only lets the
// app's calls run, and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
