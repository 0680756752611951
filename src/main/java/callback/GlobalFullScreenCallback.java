/*
 * Tracks the app-open ad through its full-screen life. The static isShowingAd flag is raised when
 * the ad shows and lowered when it is dismissed or fails to show. At that point this manager's ad
 * is cleared and a new one is loaded, so each ad is shown at most once.
 */
package callback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.melvalia.comedy.video.AppOpenManager;

/**
 * Content callback of the app-open ad: the shared flag is set while the ad shows, and a dismissed
 * ad, or one that fails to show, is dropped and a new one loaded.
 */
public class GlobalFullScreenCallback extends FullScreenContentCallback {
    /**
     * The manager whose appOpenAd is cleared and reloaded.
     */
    public final AppOpenManager appOpenManager;

    public GlobalFullScreenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // An app-open ad shows once.
        appOpenManager.appOpenAd = null;
        // Static, so it is shared by every manager and callback.
        AppOpenManager.isShowingAd = false;
        appOpenManager.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Raised only once the ad is on screen, not when show is called.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // An ad that fails to show is dropped and a new one loaded, as on dismissal.
        onAdDismissedFullScreenContent();
    }
}
