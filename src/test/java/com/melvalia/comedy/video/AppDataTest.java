/*
 * Checks two AppData helpers under Robolectric. The first decodes the endpoint value and expects a
 * path under "api/". The second checks how insertAdPlaceholders mixes ad rows in among video rows.
 */
package com.melvalia.comedy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvalia.comedy.video.model.VideoFiledName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    @Test
    public void endpointsComeFromTheNativeLibrary() {
        // The flags select the URL-safe alphabet with no line breaks and no trailing '=' padding.
        String path = new String(android.util.Base64.decode(AppData.getvideoglobal(),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING));
        assertTrue(path.startsWith("api/"));
    }

    @Test
    public void insertAdPlaceholdersPutsAnAdBeforeEveryIntervalButNeverFirst() {
        List<VideoFiledName> source = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            source.add(new VideoFiledName(0));
        }
        List<VideoFiledName> out = new ArrayList<>();
        AppData.insertAdPlaceholders(source, out);
        // If nativeAdInterval were 5, twelve videos would give 12 + 11 / 5 = 14 rows; the minus
        // one keeps an ad from following the final interval.
        assertEquals(12 + (12 - 1) / AppData.nativeAdInterval, out.size());
        assertEquals(0, out.get(0).getViewtype());
        // Viewtype 0 is a video row and 1 an ad row, so the first ad sits at index
        // nativeAdInterval, right after one full interval of videos.
        assertEquals(1, out.get(AppData.nativeAdInterval).getViewtype());

        List<VideoFiledName> empty = new ArrayList<>();
        // Empty input must give no rows at all, not a lone ad.
        AppData.insertAdPlaceholders(new ArrayList<>(), empty);
        assertEquals(0, empty.size());
    }
}
