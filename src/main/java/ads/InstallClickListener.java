/*
 * Opens the link of one custom ad entry, chosen by index from AppData.customAdsColumns, when its
 * install button is tapped. Entries whose getQureka() value is "true" (ignoring case) open in a
 * Chrome custom tab if Chrome is installed. Every other case sends a plain ACTION_VIEW intent to
 * whatever app handles the URL.
 */
package ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;

import customtabs.CustomTabsIntentHelper;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public class InstallClickListener implements View.OnClickListener {

    public final BannerAdManager holder;
    /**
     * The index is fixed at construction, but the entry is read again on each click, so the list
     * must still hold this index then.
     */
    public final int position;

    public InstallClickListener(BannerAdManager holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (AppData.customAdsColumns.get(position).getQureka().equalsIgnoreCase("true")) {
            if (isChromeInstalled()) {
                String url = AppData.customAdsColumns.get(position).getUrl();
                // Open the link in a Chrome custom tab
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The SESSION extra must be present, even when null, for the browser to treat the
                // intent as a custom-tabs request. The keys are CustomTabsIntent's extra names.
                Bundle bundle = new Bundle();
                bundle.putBinder(CustomTabsIntent.EXTRA_SESSION, null);
                intent.putExtras(bundle);
                intent.putExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, ContextCompat.getColor(holder.context, R.color.white));
                intent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);
                final CustomTabsIntentHelper tabIntent = new CustomTabsIntentHelper(intent, null);
                // Pinning the package makes Chrome, already checked as installed, handle the
                // intent. setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK, which
                // is required when starting an activity from a non-Activity context.
                tabIntent.intent.setPackage("com.android.chrome");
                tabIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tabIntent.launchUrl(holder.context, Uri.parse(url));
            } else {

                // Without Chrome, any ACTION_VIEW handler may open the URL. NEW_TASK is added
                // because holder.context need not be an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppData.customAdsColumns.get(position).getUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                holder.context.startActivity(intent);

            }
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppData.customAdsColumns.get(position).getUrl()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            holder.context.startActivity(i);
        }
    }

    public boolean isChromeInstalled() {
        PackageManager pm = holder.context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and only
            // that exception maps to false.
            pm.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
