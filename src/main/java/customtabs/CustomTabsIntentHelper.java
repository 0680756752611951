/*
 * Holds a prepared intent and its start-animation options; launchUrl sets the URL as the intent's
 * data and starts it with those options.
 */
package customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * A custom-tab intent built by the caller, launched as androidx.browser's CustomTabsIntent does.
 */
public class CustomTabsIntentHelper {
    public final Intent intent;
    public final Bundle startAnimationBundle;

    public CustomTabsIntentHelper(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }

    /**
     * Opens url with the intent.
     */
    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        // The same intent object is used on every call, so each launch overwrites the data of the
        // one before.
        ContextCompat.startActivity(context, intent, startAnimationBundle);
    }
}
