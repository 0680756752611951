/*
 * Handles the Unity banner result in the BannerAdManager chain. A loaded BannerView goes into
 * unityLayout and is shown. A failure hides every view and asks the AppLovin view for its next ad,
 * whose result AppLovinLoadListener handles.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

public class UnityBannerListener extends BannerView.Listener {

    public final BannerAdManager holder;

    public UnityBannerListener(BannerAdManager holder) {
        this.holder = holder;
    }

    @Override
    public void onBannerClick(BannerView bannerAdView) {
        // The click and leave-application callbacks only pass through to the base listener.
        super.onBannerClick(bannerAdView);
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        super.onBannerFailedToLoad(bannerAdView, errorInfo);

        // All views stay hidden while AppLovin loads.
        holder.loadingLayout.setVisibility(View.GONE);
        holder.customBannerLayout.setVisibility(View.GONE);
        holder.admobLayout.setVisibility(View.GONE);
        holder.facebookLayout.setVisibility(View.GONE);
        holder.applovinAdView.setVisibility(View.GONE);
        holder.unityLayout.setVisibility(View.GONE);


        // The listener is set before loadNextAd so that the result of this request reaches
        // AppLovinLoadListener.
        holder.applovinAdView.setAdLoadListener(new AppLovinLoadListener(holder));
        holder.applovinAdView.loadNextAd();


    }

    @Override
    public void onBannerLeftApplication(BannerView bannerAdView) {
        super.onBannerLeftApplication(bannerAdView);
    }

    @Override
    public void onBannerLoaded(BannerView bannerAdView) {
            super.onBannerLoaded(bannerAdView);

        // The banner is detached from any parent first, because addView rejects a view that
        // already has one, and it is then centred horizontally at wrap-content size.
        if (bannerAdView.getParent() != null) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        holder.unityLayout.removeAllViews();
        holder.unityLayout.addView(bannerAdView,params);

        holder.loadingLayout.setVisibility(View.VISIBLE);
        holder.customBannerLayout.setVisibility(View.GONE);
        holder.admobLayout.setVisibility(View.GONE);
        holder.facebookLayout.setVisibility(View.GONE);
        holder.applovinAdView.setVisibility(View.GONE);
        holder.unityLayout.setVisibility(View.VISIBLE);
    }
}
