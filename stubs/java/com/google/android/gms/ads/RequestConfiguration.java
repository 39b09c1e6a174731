// Stand-in for com.google.android.gms.ads.RequestConfiguration (not the real Google Mobile Ads
// SDK).
package com.google.android.gms.ads;

import android.util.Log;

import java.util.Arrays;

public class RequestConfiguration {

    private final String maxAdContentRating;

    private RequestConfiguration(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    /** "" (not set), "G", "PG", "T" or "MA". */
    public String getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(maxAdContentRating);
    }

    public static class Builder {

        private String maxAdContentRating = "";

        /**
         * Package-private here; the real Builder's constructor is public.
         */
        Builder() {
        }

        /** An unknown rating is ignored with a warning. */
        public Builder setMaxAdContentRating(String rating) {
            String value = rating == null ? "" : rating;
            if (Arrays.asList("", "G", "PG", "T", "MA").contains(value)) {
                maxAdContentRating = value;
            } else {
                Log.w("Ads", "Invalid max ad content rating ignored: " + rating);
            }
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(maxAdContentRating);
        }
    }
}
