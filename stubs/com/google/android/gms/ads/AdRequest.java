// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: ad services are not
// rebuilt, this only lets the app's code compile and run.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
