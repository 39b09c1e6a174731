/*
 * Single-method listener that receives the provider whose ad finished.
 */
package com.cylatra.application.ads;

public interface AdFinishedCallback {
    void onFinished(AdProvider adProvider);
}
