/*
 * Loads one native ad into a container, trying AdMob first and, when that load fails, a Facebook
 * native ad whose listener may fall back further. The fullPage flag picks the layouts and
 * listeners on both paths. It must therefore be set before load is called, as NativeAdViewHolder
 * does. A loaded AdMob ad is inflated through NativeAdLoadedListener.inflate and added to the
 * container, with an end-of-video callback chosen by the same flag.
 */
package ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;

/**
 * Loads a native ad into container: AdMob first, then a Facebook native ad, whose listener falls
 * back to a custom ad. Grid placeholder rows use the plain layouts; the players' full-page rows
 * set fullPage for the big ones.
 */
public class NativeAdHelper implements NativeAd.OnNativeAdLoadedListener {
    public final Context context;
    public final RelativeLayout container;
    /**
     * Read both when the AdMob ad arrives and when the Facebook fallback starts, so changing it
     * after load changes which layout is used.
     */
    public boolean fullPage;

    public NativeAdHelper(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    public void load() {
        // Passing this as the native ad listener routes a successful load to onNativeAdLoaded
        // below.
        AdLoader adLoader = new AdLoader.Builder(context, AppData.admobNativeUnitId).forNativeAd(this)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Only an AdMob failure reaches the Facebook ad. The listener is handed
                        // this helper and the ad, so it can reach the context and container
                        // itself.
                        com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, AppData.facebookPlacementOne);
                        NativeAdListener listener = fullPage ? new FacebookSliderAdListener(NativeAdHelper.this, nativeAd, null)
                                : new FacebookAdListener(NativeAdHelper.this, nativeAd, null);
                        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            // Full pages get the big layout and the slider end callback; grid rows get the plain
            // layout and VideoEndCallback. An exception is printed and leaves the container
            // without the ad.
            if (fullPage) {
                container.addView(NativeAdLoadedListener.inflate(context, R.layout.custom_native_ad_big, nativeAd, new SliderVideoEndCallback(this)));
            } else {
                container.addView(NativeAdLoadedListener.inflate(context, R.layout.custom_native_ad, nativeAd, new VideoEndCallback(this)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
