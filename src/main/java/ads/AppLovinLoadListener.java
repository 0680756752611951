/*
 * Receives the result of an AppLovin banner load, the last network in the banner chain that
 * BannerAdManager.loadBanner starts and UnityBannerListener reaches. On success it only switches
 * visibility, because the AppLovin view already holds the ad. On failure it builds a banner from a
 * random entry of AppData.customAdsColumns and shows that instead. Both paths work on the layouts
 * held by the shared BannerAdManager.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.bumptech.glide.Glide;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Application;
import com.melvalia.comedy.video.R;

import java.util.Random;

public class AppLovinLoadListener implements AppLovinAdLoadListener {

    public final BannerAdManager holder;

    public AppLovinLoadListener(BannerAdManager holder) {
        this.holder = holder;
    }

    @Override
    public void adReceived(AppLovinAd ad) {

        // loadingLayout is made visible together with whichever ad is shown, as on every success
        // path of the chain, and every other network's layout is hidden so only one banner
        // appears.
        holder.loadingLayout.setVisibility(View.VISIBLE);
        holder.customBannerLayout.setVisibility(View.GONE);
        holder.admobLayout.setVisibility(View.GONE);
        holder.facebookLayout.setVisibility(View.GONE);
        holder.applovinAdView.setVisibility(View.VISIBLE);
        holder.unityLayout.setVisibility(View.GONE);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {

        // The custom banner is built only when the list exists, ads are enabled ("true" ignoring
        // case), loadingLayout is present and the list is not empty. Otherwise the layouts stay as
        // UnityBannerListener left them, all hidden.
        if (AppData.customAdsColumns != null) {
            if (AppData.adsEnabled.equalsIgnoreCase("true")) {
                try {
                    if (holder.loadingLayout != null) {
                        if (!AppData.customAdsColumns.isEmpty()) {
                            holder.loadingLayout.setVisibility(View.GONE);
                            holder.customBannerLayout.setVisibility(View.GONE);
                            holder.admobLayout.setVisibility(View.GONE);
                            holder.facebookLayout.setVisibility(View.GONE);
                            holder.applovinAdView.setVisibility(View.GONE);
                            holder.unityLayout.setVisibility(View.GONE);


                            int max = AppData.customAdsColumns.size() - 1;
                            int min = 0;
                            // Gives a uniform index in 0..size-1. With 3 entries, max is 2 and
                            // nextInt(3) yields 0, 1 or 2. The isEmpty check above keeps nextInt
                            // from receiving 0, which would throw.
                            int randomNo = new Random().nextInt((max - min) + 1) + min;
                            LayoutInflater mInflater = (LayoutInflater)
                                    holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated with no parent, so the layout root's layout_ attributes are
                            // not applied when it is added below.
                            View vi = mInflater.inflate(R.layout.custom_banner_ad, null);

                            // Concatenating with "" turns the icon value into a String, and a null
                            // icon becomes the text "null".
                            Glide.with(Application.getInstance()).load(AppData.customAdsColumns.get(randomNo).getIcon() + "").into((ImageView) vi.findViewById(R.id.img_icon));
                            ((TextView) vi.findViewById(R.id.txtappname)).setText(AppData.customAdsColumns.get(randomNo).getAppname());
                            ((TextView) vi.findViewById(R.id.txtdescription)).setText(AppData.customAdsColumns.get(randomNo).getDes());
                            ((Button) vi.findViewById(R.id.btninstall)).setText(AppData.customAdsColumns.get(randomNo).getAction());
                            // The listener keeps only the index and reads the entry from
                            // AppData.customAdsColumns again when it is tapped.
                            vi.findViewById(R.id.btninstall).setOnClickListener(new InstallClickListener(holder, randomNo));
                            ((Button) vi.findViewById(R.id.btninstall)).setText(AppData.customAdsColumns.get(randomNo).getAction());

                            // Clearing first keeps a single custom banner across repeated
                            // failures.
                            holder.customBannerLayout.removeAllViews();
                            holder.customBannerLayout.addView(vi);

                            holder.loadingLayout.setVisibility(View.VISIBLE);
                            holder.customBannerLayout.setVisibility(View.VISIBLE);
                            holder.admobLayout.setVisibility(View.GONE);
                            holder.facebookLayout.setVisibility(View.GONE);
                            holder.applovinAdView.setVisibility(View.GONE);
                            holder.unityLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
