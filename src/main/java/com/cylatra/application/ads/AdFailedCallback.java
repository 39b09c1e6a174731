/*
 * Single-method listener that receives the provider whose ad failed.
 */
package com.cylatra.application.ads;

public interface AdFailedCallback {
    void onFailed(AdProvider adProvider);
}
