/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView: a plain View. No ad ever loads, so the
 * listener's onAdLoaded is never called and the view keeps the visibility its layout gives it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service here: nothing is requested and the listener is not called.
    }

    public void setAdListener(AdListener adListener) {
    }
}
