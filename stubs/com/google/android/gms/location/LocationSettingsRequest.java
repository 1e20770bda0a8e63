// Stand-in for Google Play services location (com.google.android.gms.location): the requests whose
// settings are to be checked.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            alwaysShow = show;
            return this;
        }

        /**
         * The gathered requests and alwaysShow are dropped here, though the real request carries
         * them to the check.
         */
        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
