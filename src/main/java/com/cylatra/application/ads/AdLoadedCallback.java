/*
 * Single-method listener that receives the provider whose ad loaded.
 */
package com.cylatra.application.ads;

public interface AdLoadedCallback {
    void onLoaded(AdProvider adProvider);
}
