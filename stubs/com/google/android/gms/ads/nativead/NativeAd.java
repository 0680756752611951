package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for the AdMob SDK's native ad. Only a test fill (MobileAds.testFill) hands one out;
 * its assets are plain values.
 */
public class NativeAd {
    /**
     * Fixed values here; AdMob fills these from the ad it serves.
     */
    public String headline = "Test ad";
    public String body = "Test ad body";
    public String callToAction = "Install";
    public String advertiser = "Test advertiser";
    public Image icon = new Image();
    public MediaContent mediaContent = new MediaContent();

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Empty here; AdMob frees the ad's resources.
     */
    public void destroy() {
    }

    public static class Image {
        public Drawable drawable = new ColorDrawable(Color.GRAY);

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
