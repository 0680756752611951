/*
 * Receives the AdMob native ad that a NativeAdLoader asked for and adds it to that loader's
 * container in the mini layout. It then makes the container visible and raises the loader's shared
 * adLoaded flag. The static inflate method builds the NativeAdView from any of the custom layouts
 * and is reused by NativeAdHelper for the plain and big ones.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.melvalia.comedy.video.R;

/**
 * Shows NativeAdLoader's AdMob native ad in its container, laid out as the custom mini ad.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    /**
     * The loader supplies the context and the container the ad goes into.
     */
    public final NativeAdLoader owner;

    public NativeAdLoadedListener(NativeAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            // The container is shown and the flag raised only after addView succeeds; if inflation
            // throws, neither changes.
            owner.container.addView(inflate(owner.context, R.layout.custom_native_ad_mini, nativeAd, new MiniVideoEndCallback(owner)));
            owner.container.setVisibility(View.VISIBLE);
            NativeAdLoader.adLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one of the custom native ad layouts inside a NativeAdView and fills its title,
     * description, button and icon from the AdMob ad, which then takes the clicks.
     */
    public static NativeAdView inflate(Context context, int layout, NativeAd nativeAd, VideoController.VideoLifecycleCallbacks callbacks) {
        // The layout is inflated against adView for its layout params but not attached, then added
        // by hand as adView's only child.
        NativeAdView adView = new NativeAdView(context);
        View view = LayoutInflater.from(context).inflate(layout, adView, false);
        adView.addView(view);
        TextView title = view.findViewById(R.id.txtappname);
        title.setText(nativeAd.getHeadline());
        adView.setHeadlineView(title);
        TextView description = view.findViewById(R.id.txtdescription);
        description.setText(nativeAd.getBody());
        adView.setBodyView(description);
        Button button = view.findViewById(R.id.btninstall);
        button.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(button);
        ImageView icon = view.findViewById(R.id.img_icon);
        // An ad without an icon leaves the image view as the layout has it, yet it is still
        // registered as the icon view.
        if (nativeAd.getIcon() != null) {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setIconView(icon);
        // Set after every asset view is registered, so the SDK knows which views take the clicks.
        adView.setNativeAd(nativeAd);
        MediaContent mediaContent = nativeAd.getMediaContent();
        // Only video ads get the end-of-video callbacks; image ads ignore them.
        if (mediaContent != null && mediaContent.hasVideoContent()) {
            mediaContent.getVideoController().setVideoLifecycleCallbacks(callbacks);
        }
        return adView;
    }
}
