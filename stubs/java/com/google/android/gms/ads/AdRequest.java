// Stand-in for com.google.android.gms.ads.AdRequest (not the real Google Mobile Ads SDK): keeps the
// network extras, which the stand-in loads write to the log.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {

    /** Extras by adapter class simple name. */
    final Map<String, Bundle> extras;

    private AdRequest(Map<String, Bundle> extras) {
        this.extras = extras;
    }

    public static class Builder {

        private final Map<String, Bundle> extras = new LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.put(adapterClass.getSimpleName(), new Bundle(networkExtras));
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashMap<>(extras));
        }
    }
}
