// Stand-in for Google Mobile Ads' interstitial (not served by any registry reached here):
// there is no ad service, so no ad ever loads and there is nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Never true here, unlike Google Mobile Ads once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
