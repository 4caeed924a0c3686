// Stand-in for Google Mobile Ads' LoadAdError: what the stand-in InterstitialAd reports when it
// loads no ad.
package com.google.android.gms.ads;

public class LoadAdError {
}
