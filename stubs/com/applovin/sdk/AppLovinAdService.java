package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin SDK's ad service. A load answers "no fill" through
 * failedToReceiveAd on the main looper (adReceived only under AppLovinSdk.testFill).
 */
public class AppLovinAdService {

    /**
     * zoneId is ignored and no request is made; the real service fetches an ad for that zone.
     */
    public void loadNextAdForZoneId(String zoneId, final AppLovinAdLoadListener listener) {
        final boolean fill = AppLovinSdk.testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.adReceived(new AppLovinAd() {
                    });
                } else {
                    // 204 is the real SDK's NO_FILL error code.
                    listener.failedToReceiveAd(204);
                }
            }
        });
    }
}
