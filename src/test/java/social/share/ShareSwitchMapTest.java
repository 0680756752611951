/*
 * Each table is an int array indexed by an AccessTokenSource ordinal. Each test checks that its
 * table's own three sources map to 1, 2 and 3 in that order, and that a source from the other
 * table's family maps to 0.
 */
package social.share;

import static org.junit.Assert.assertEquals;

import com.facebook.AccessTokenSource;

import org.junit.Test;

public class ShareSwitchMapTest {

    @Test
    public void shareTypeSwitchMapMapsTheFacebookSources() {
        int[] map = ShareTypeSwitchMap.$SwitchMap$com$facebook$AccessTokenSource;
        assertEquals(1, map[AccessTokenSource.FACEBOOK_APPLICATION_WEB.ordinal()]);
        assertEquals(2, map[AccessTokenSource.CHROME_CUSTOM_TAB.ordinal()]);
        assertEquals(3, map[AccessTokenSource.WEB_VIEW.ordinal()]);
        assertEquals(0, map[AccessTokenSource.INSTAGRAM_WEB_VIEW.ordinal()]);
    }

    @Test
    public void instagramShareSwitchMapMapsTheInstagramSources() {
        int[] map = InstagramShareSwitchMap.$SwitchMap$com$facebook$AccessTokenSource;
        assertEquals(1, map[AccessTokenSource.INSTAGRAM_APPLICATION_WEB.ordinal()]);
        assertEquals(2, map[AccessTokenSource.INSTAGRAM_CUSTOM_CHROME_TAB.ordinal()]);
        assertEquals(3, map[AccessTokenSource.INSTAGRAM_WEB_VIEW.ordinal()]);
        assertEquals(0, map[AccessTokenSource.WEB_VIEW.ordinal()]);
    }
}
