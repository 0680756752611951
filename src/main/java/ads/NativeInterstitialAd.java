/*
 * Shows a custom interstitial built from a random entry of AppData.customAdsColumns inside a given
 * layout, and reports its dismissal through CloseListener. showNativeInterstitial returns true
 * only once the ad is on screen, and a false result from a guard means nothing was changed. The
 * close button hides the container before calling onClose. The install button repeats
 * InstallClickListener's link handling inline.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;

import customtabs.CustomTabsIntentHelper;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import java.util.Random;

public class NativeInterstitialAd {
    public final RelativeLayout container;
    public final Context context;
    /**
     * Called after the user closes the ad. If it is null, the close tap still hides the container
     * and then only prints the exception.
     */
    public final CloseListener listener;

    public NativeInterstitialAd(Context context, RelativeLayout container, CloseListener listener) {
        this.context = context;
        this.listener = listener;
        this.container = container;
    }

    public boolean showNativeInterstitial() {
        try {
            // Each guard returns false before any view changes: no list, ads disabled, no
            // container, or an empty list. The last guard also keeps nextInt from receiving 0.
            if (AppData.customAdsColumns == null) return false;
            if (!AppData.adsEnabled.equalsIgnoreCase("true")) return false;
            if(container==null) return false;
            if(AppData.customAdsColumns.isEmpty())return false;

            int max = AppData.customAdsColumns.size() - 1;
            int min = 0;
            // Uniform in 0..size-1, for example 0 to 4 with five entries. It is final so that the
            // install handler can read it later.
            final int randomNo = new Random().nextInt((max - min) + 1) + min;
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the container adds it with default layout parameters.
            View vi = mInflater.inflate(R.layout.custom_interstitial_ad1, null);

            Glide.with(context).load(AppData.customAdsColumns.get(randomNo).getIcon()).into((ImageView) vi.findViewById(R.id.img_icon));
            ((TextView) vi.findViewById(R.id.txtappname)).setText(AppData.customAdsColumns.get(randomNo).getAppname());
            ((TextView) vi.findViewById(R.id.txtdescription)).setText(AppData.customAdsColumns.get(randomNo).getDes());
            // Unlike the banner, this layout also loads a large image from getIconbig(), with
            // Glide bound to the given context.
            Glide.with(context).load(AppData.customAdsColumns.get(randomNo).getIconbig()).into((ImageView) vi.findViewById(R.id.img_big_img));

            ImageView ivClose = vi.findViewById(R.id.btn_close);
            ((Button) vi.findViewById(R.id.btninstall)).setText(AppData.customAdsColumns.get(randomNo).getAction());
            vi.findViewById(R.id.btninstall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is looked up again at tap time by the captured index, so the list
                    // must still hold that index.
                    if (AppData.customAdsColumns.get(randomNo).getQureka().equalsIgnoreCase("true")) {
                        boolean chromeInstalled = false;
                        // If anything here throws, it is only logged, chromeInstalled stays false,
                        // and the plain intent is used.
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            try {
                                packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
                                chromeInstalled = true;
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (chromeInstalled) {
                            String url = AppData.customAdsColumns.get(randomNo).getUrl();
                            // Open the link in a Chrome custom tab
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Bundle bundle = new Bundle();
                            bundle.putBinder(CustomTabsIntent.EXTRA_SESSION, null);
                            intent.putExtras(bundle);
                            intent.putExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, ContextCompat.getColor(context, R.color.white));
                            intent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);
                            final CustomTabsIntentHelper tabIntent = new CustomTabsIntentHelper(intent, null);
                            // Pinned to Chrome. setFlags replaces earlier flags with NEW_TASK,
                            // which is needed because context need not be an Activity.
                            tabIntent.intent.setPackage("com.android.chrome");
                            tabIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            tabIntent.launchUrl(context, Uri.parse(url));
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.customAdsColumns.get(randomNo).getUrl()));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(i);

                        }
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.customAdsColumns.get(randomNo).getUrl()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                }
            });

            // Replacing the container's contents leaves a single ad across repeated calls.
            container.removeAllViews();
            container.addView(vi);
            container.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The container is hidden before onClose runs, so the listener sees the ad
                        // already gone.
                        container.setVisibility(View.GONE);
                        listener.onClose();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public  interface CloseListener{
        void onClose();
    }
}
