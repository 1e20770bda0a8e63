// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): an ad request carries
// nothing, since no ad network is reached.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The device id is ignored in this stub.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
