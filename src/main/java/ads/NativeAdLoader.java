/*
 * Loads one native ad into a RelativeLayout, trying an AdMob unit first and a Facebook native
 * banner ad second. loadAds hides the container and builds an AdLoader that hands loaded ads to
 * NativeAdLoadedListener, with video starting muted. When that load fails, it starts a
 * NativeBannerAd whose MiniAdListener fills and shows the container. The constructor stores the
 * context and container that these listeners read later, and resets the shared adLoaded flag.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeBannerAd;
import com.melvalia.comedy.video.AppData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdLoader {

    public Context context;
    public RelativeLayout container;

    /**
     * Static, so every loader shares one value: MiniAdListener sets it to true when it shows a
     * view, and each new loader sets it back to false.
     */
    public static boolean adLoaded;

    public NativeAdLoader(Context context, RelativeLayout nativeAdContainer) {
        this.context = context;
        this.container=nativeAdContainer;
        adLoaded=false;
    }

    public void loadAds()
    {
        // The container stays hidden until a listener adds a view and makes it visible.
        container.setVisibility(View.GONE);
        AdLoader.Builder builder = new AdLoader.Builder(context,AppData.admobNativeUnitId);
        builder.forNativeAd(new NativeAdLoadedListener(this));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Fall back to a Facebook native banner ad.
                container.setVisibility(View.GONE);

                // The container stays hidden while the banner ad for the facebookPlacementFour
                // placement loads; its listener shows the container only if that ad or its custom
                // fallback is drawn.
                NativeBannerAd nativeBannerAd = new NativeBannerAd(context, AppData.facebookPlacementFour);

                MiniAdListener nativeAdListener = new MiniAdListener(NativeAdLoader.this,nativeBannerAd);
                nativeBannerAd.loadAd(
                        nativeBannerAd.buildLoadAdConfig()
                                .withAdListener(nativeAdListener)
                                .build());

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
