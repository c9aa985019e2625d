package com.brivodex.health.watertracker.waterreminder.interfaces;

/**
 * Shows the interstitial ad only when it has been loaded.
 */

public interface OnInterstitialAdLoaded {
    /**
     * The implementer checks the load state; nothing here guarantees it.
     */
    void showInterstitialIfLoaded();
}
