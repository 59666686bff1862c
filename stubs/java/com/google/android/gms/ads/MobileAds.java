/* Stand-in for Google Play services' MobileAds: initializing does nothing, nothing is contacted. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
