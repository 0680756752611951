/*
 * Builds PrivacyPolicy and checks that it loads a page over https and that its progress bar
 * follows the progress callbacks of the WebChromeClient.
 */
package com.melvalia.comedy.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melvalia.comedy.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    // The page is loaded into the WebView; the bar shows while the page loads and hides when it is done.
    @Test
    public void pageLoadsWithProgressBar() {
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview_privacypolicy);
        View bar = activity.findViewById(R.id.progress_policy);
        // Only the scheme is checked, not the whole address.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));
        assertEquals(View.VISIBLE, bar.getVisibility());

        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        client.onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // A value below 100 arriving after 100 shows the bar again, so visibility follows each
        // callback rather than switching off once for good.
        client.onProgressChanged(webView, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
