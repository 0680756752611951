/*
 * Handles taps on the button of a custom ad drawn into a NativeAdHelper's slider container by
 * opening that AppData.customAdsColumns entry's URL. Entries flagged "true" by getQureka use a
 * Chrome custom tab when com.android.chrome is installed. Unflagged entries, and flagged ones on
 * devices without Chrome, use a plain ACTION_VIEW intent.
 */
package ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import customtabs.CustomTabsIntentHelper;

public class SliderClickListener implements View.OnClickListener {

    public final NativeAdHelper owner;
    /**
     * Index into AppData.customAdsColumns fixed when the ad was drawn; the entry must still be at
     * that position when the button is tapped.
     */
    public final int index;

    public SliderClickListener(NativeAdHelper owner, int index) {

        this.owner = owner;
        this.index=index;
    }

    @Override
    public void onClick(View view) {

        if (AppData.customAdsColumns.get(index).getQureka().equalsIgnoreCase("true")) {
            boolean chromeInstalled = false;
            PackageManager packageManager = owner.context.getPackageManager();
            try {
                // A NameNotFoundException from this lookup means Chrome is not installed, which
                // sends the tap to the plain intent below.
                packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
                chromeInstalled = true;
            } catch (PackageManager.NameNotFoundException exception) {
                chromeInstalled = false;
            }
            if (chromeInstalled) {
                String url = AppData.customAdsColumns.get( index).getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Bundle extras = new Bundle();
                // The EXTRA_SESSION key must be present for the intent to be treated as a custom
                // tab, even though the binder stored under it is null.
                extras.putBinder(CustomTabsIntent.EXTRA_SESSION, null);
                intent.putExtras(extras);
                intent.putExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, ContextCompat.getColor(owner.context, R.color.white));
                intent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);
                CustomTabsIntentHelper customTabsIntent = new CustomTabsIntentHelper(intent, null);
                // Setting the package makes the intent resolve to Chrome alone.
                customTabsIntent.intent.setPackage("com.android.chrome");
                // setFlags discards earlier flags and keeps only NEW_TASK, which a context that is
                // not an activity needs in order to launch.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(owner.context, Uri.parse(url));
            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.customAdsColumns.get(index).getUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.context.startActivity(intent);

            }
        }
        else {

            // NEW_TASK lets a context that is not an activity start the viewer; CLEAR_TOP removes
            // activities above a matching one in the task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.customAdsColumns.get(index).getUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.context.startActivity(intent);

        }
    }
}
