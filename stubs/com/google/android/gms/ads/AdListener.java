/*
 * Stand-in for Google Mobile Ads' AdListener: callbacks to override; no ad service ever calls
 * them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
