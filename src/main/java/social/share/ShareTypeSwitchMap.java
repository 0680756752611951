/*
 * Maps AccessTokenSource ordinals to switch cases: 1 to 3 for app web, Chrome custom tab and web
 * view, and 0 for every other source.
 */
package social.share;

import com.facebook.AccessTokenSource;

public final class ShareTypeSwitchMap {
  public static final int[] $SwitchMap$com$facebook$AccessTokenSource = new int[AccessTokenSource.values().length];

  static {
    $SwitchMap$com$facebook$AccessTokenSource[AccessTokenSource.FACEBOOK_APPLICATION_WEB.ordinal()] = 1;
    $SwitchMap$com$facebook$AccessTokenSource[AccessTokenSource.CHROME_CUSTOM_TAB.ordinal()] = 2;
    $SwitchMap$com$facebook$AccessTokenSource[AccessTokenSource.WEB_VIEW.ordinal()] = 3;
  }
}
