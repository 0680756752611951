/*
 * Handles the Facebook banner result in the BannerAdManager chain. A loaded ad view is placed in
 * facebookLayout and shown. An error moves on to a Unity banner, whose UnityBannerListener
 * continues to AppLovin.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.melvalia.comedy.video.AppData;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class FacebookBannerListener implements AdListener {

    public final BannerAdManager bannerHolder;
    public final com.facebook.ads.AdView adView;

    public FacebookBannerListener(BannerAdManager bannerHolder, com.facebook.ads.AdView adView) {
        this.bannerHolder = bannerHolder;
        this.adView = adView;
    }

    @Override
    public void onError(Ad ad, AdError adError) {


        // Unity's BannerView takes the holder's Activity rather than its plain context, along with
        // placement AppData.bannerPlacementId at 320 by 50.
        BannerView bannerView = new BannerView(bannerHolder.activity, AppData.bannerPlacementId,
                new UnityBannerSize(320, 50));
        UnityBannerListener unityBannerListener = new UnityBannerListener(bannerHolder);

        // Set the listener for the banner view.
        bannerView.setListener(unityBannerListener);

        // Load the banner.
        bannerView.load();

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The view is detached from any old parent first, since addView rejects a child that
        // already has one. Clearing facebookLayout keeps a single banner there.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        bannerHolder.facebookLayout.removeAllViews();
        bannerHolder.facebookLayout.addView(adView);

        bannerHolder.loadingLayout.setVisibility(View.VISIBLE);
        bannerHolder.customBannerLayout.setVisibility(View.GONE);
        bannerHolder.admobLayout.setVisibility(View.GONE);
        bannerHolder.facebookLayout.setVisibility(View.VISIBLE);
        bannerHolder.applovinAdView.setVisibility(View.GONE);
        bannerHolder.unityLayout.setVisibility(View.GONE);
    }

    /**
     * Clicks and impressions need no handling in the chain.
     */
    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
