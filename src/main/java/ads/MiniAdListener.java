/*
 * Shows a Facebook native banner ad, or a custom fallback, inside a NativeAdLoader's container,
 * and records success in the static NativeAdLoader.adLoaded flag. The loader hides the container
 * before loading, so both successful paths here end by adding a view, making the container visible
 * and setting the flag. onAdLoaded fills the native_facebook_mini layout from the banner ad and
 * registers it with the SDK. onError fills custom_native_ad_mini from a random
 * AppData.customAdsColumns entry and attaches a MiniClickListener for that entry.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Application;
import com.melvalia.comedy.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MiniAdListener implements NativeAdListener {
    public final NativeAdLoader owner;
    public final com.facebook.ads.NativeBannerAd nativeBannerAd;

    public MiniAdListener(NativeAdLoader nativeAdLoader, com.facebook.ads.NativeBannerAd nativeBannerAd) {
        this.owner=nativeAdLoader;
        this.nativeBannerAd=nativeBannerAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e("TAG","Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // Falls back only if the list is non-null and non-empty, adsEnabled equals "true" ignoring
        // case, and the owner has a container.
        if (AppData.customAdsColumns != null) {
            if (AppData.adsEnabled.equalsIgnoreCase("true")) {
                if (owner.container != null) {
                    if (!AppData.customAdsColumns.isEmpty()) {
                        // Fall back to a randomly picked custom ad
                        try {
                            int max = AppData.customAdsColumns.size() - 1;
                            // With two entries, max is 1 and nextInt(2) picks 0 or 1.
                            int index = new Random().nextInt(max + 1);
                            View view = ((LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.custom_native_ad_mini, null);
                            Glide.with(Application.getInstance()).load("" + AppData.customAdsColumns.get(index).getIcon())
                                    .into((ImageView) view.findViewById(R.id.img_icon));
                            ((TextView) view.findViewById(R.id.txtappname)).setText(AppData.customAdsColumns.get(index).getAppname());
                            ((TextView) view.findViewById(R.id.txtdescription)).setText(AppData.customAdsColumns.get(index).getDes());
                            Glide.with(Application.getInstance());
                            ((Button) view.findViewById(R.id.btninstall)).setText(AppData.customAdsColumns.get(index).getAction());
                            // The button's listener carries the loader and the chosen index, so a
                            // tap opens the entry shown here.
                            view.findViewById(R.id.btninstall).setOnClickListener(new MiniClickListener(owner, index));
                            owner.container.addView(view);
                            // The loader hid the container before requesting an ad, so it has to
                            // be shown again for the fallback to appear.
                            owner.container.setVisibility(View.VISIBLE);
                            NativeAdLoader.adLoaded = true;
                        } catch (Exception e) {
                            // A failure is printed and swallowed; the exception comes before the
                            // visibility or adLoaded changes, so this callback leaves neither of
                            // them changed.
                            e.printStackTrace();
                        }
                    }
                }
            }


        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Returns without drawing anything when the listener holds no ad or the callback is for a
        // different ad.
        if (nativeBannerAd == null || nativeBannerAd != ad) {

            return;

        }

        // Inflate Native Ad into Container
        if (nativeBannerAd != null) {
            // Removes any earlier registration of this ad before the new mini layout is
            // registered.
            nativeBannerAd.unregisterView();
        }

        LayoutInflater inflater = LayoutInflater.from(owner.context);
        // Inflate the Ad view.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_facebook_mini, null, false);


        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(owner.context, nativeBannerAd, null);
        // Clearing first leaves the options view as the only child of the ad-choices container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Banner ads register with an icon view and no media view; only the title and the button
        // respond to taps.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

        // The view is filled and registered before it is attached; only then is the container
        // shown and adLoaded set.
        owner.container.addView(adView);
        owner.container.setVisibility(View.VISIBLE);
        NativeAdLoader.adLoaded=true;

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }


}
