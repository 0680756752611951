package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network native banner ad; see NativeAdBase.
 */
public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The real method also loads the ad's icon into iconView; it stays empty here.
     */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        // No clicks are tracked.
    }
}
