package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin SDK's banner view: an empty RelativeLayout that layouts name by
 * class. loadNextAd answers "no fill" through the load listener on the main looper.
 */
public class AppLovinAdView extends RelativeLayout {
    public AppLovinAdLoadListener adLoadListener;

    public AppLovinAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    /**
     * The real view renders what it loads; this stub only tells the listener.
     */
    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(null, adLoadListener);
    }
}
