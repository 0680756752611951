package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the Facebook Audience Network ad options view: an empty LinearLayout.
 */
public class AdOptionsView extends LinearLayout {
    /**
     * nativeAd and nativeAdLayout are ignored; the real view uses them to show the ad's AdChoices
     * icon.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
