/*
 * Ad sources passed to the ad callbacks; ADMOB is the only value.
 */
package com.cylatra.application.ads;

public enum  AdProvider {
    ADMOB
}
