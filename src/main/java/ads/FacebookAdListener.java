/*
 * Fills a NativeAdHelper's container with one Facebook native ad, or with a custom ad when the
 * Facebook ad fails. When the SDK reports the ad as loaded, inflateAd builds the native_facebook
 * layout, attaches it to the owner's container, copies the ad's text into it and registers it with
 * the SDK. On error, onError takes one entry from the shared AppData.customAdsColumns list,
 * renders it in custom_native_ad and wires its button to a ProductClickListener holding the same
 * index. Both paths read the owner's context and container when the callback runs, so the owner
 * must have set them by then.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Application;
import com.melvalia.comedy.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FacebookAdListener implements NativeAdListener {
    public final NativeAdHelper owner;

    public final com.facebook.ads.NativeAd nativeAd;

    public FacebookAdListener(NativeAdHelper owner, com.facebook.ads.NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }
    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // The fallback runs only when four things hold: the list exists, adsEnabled equals "true"
        // ignoring case, the container exists, and the list has at least one entry. Otherwise a
        // failed ad leaves the container unchanged.
        if (AppData.customAdsColumns != null) {
            if (AppData.adsEnabled.equalsIgnoreCase("true")) {
                if (owner.container != null) {
                    if (!AppData.customAdsColumns.isEmpty()) {
                        // Fall back to a randomly picked custom ad
                        try {
                            int max = AppData.customAdsColumns.size() - 1;
                            // nextInt(max + 1) returns 0 through max, so any entry can be picked;
                            // with three entries max is 2 and the index is 0, 1 or 2.
                            int index = new Random().nextInt(max + 1);
                            View view = ((LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.custom_native_ad, null);
                            // The empty-string concatenation turns the icon value into a String
                            // before Glide loads it into the small image view.
                            Glide.with(Application.getInstance()).load("" + AppData.customAdsColumns.get(index).getIcon())
                                    .into((ImageView) view.findViewById(R.id.img_icon));
                            ((TextView) view.findViewById(R.id.txtappname)).setText(AppData.customAdsColumns.get(index).getAppname());
                            ((TextView) view.findViewById(R.id.txtdescription)).setText(AppData.customAdsColumns.get(index).getDes());
                            Glide.with(Application.getInstance()).load("" + AppData.customAdsColumns.get(index).getIconmid())
                                    .into((ImageView) view.findViewById(R.id.img_big_img));
                            ((Button) view.findViewById(R.id.btninstall)).setText(AppData.customAdsColumns.get(index).getAction());
                            // The listener keeps this index, so a tap opens the same entry whose
                            // name, text and images were just shown.
                            view.findViewById(R.id.btninstall).setOnClickListener(new ProductClickListener(owner, index));
                            owner.container.addView(view);
                        } catch (Exception e) {
                            // Any failure while building the fallback is printed and swallowed,
                            // and the container may then be left without an ad.
                            e.printStackTrace();
                        }
                    }
                }
            }


        }


    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the one this listener was created with, and does
        // nothing if it was created with null.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        // Inflate Native Ad into Container
        inflateAd(nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    private void inflateAd(com.facebook.ads.NativeAd ad) {
        // Clears any views registered earlier for this ad, so the new layout can be registered at
        // the end of this method.
        ad.unregisterView();


        LayoutInflater inflater = LayoutInflater.from(owner.context);
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_facebook, null, false);
        // addView throws for a view that already has a parent, so the view is detached first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        final ViewGroup nativeAdContainer = owner.container;
        // The view is attached before its fields are filled, so the container shows it as the text
        // is set.
        nativeAdContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(owner.context, nativeAd, null);
        // Index 0 places the options view ahead of anything the layout already put in that
        // container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Hands the SDK the whole ad view plus the media and icon views to fill, and makes only
        // the title and the button clickable.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);


    }


}
