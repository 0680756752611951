/*
 * Maps each AccessTokenSource ordinal to a case number: 1 to 3 for the three Instagram sources and
 * 0 for every other source, so a switch can branch on an int.
 */
package social.share;

import com.facebook.AccessTokenSource;

public final class InstagramShareSwitchMap {
  public static final int[] $SwitchMap$com$facebook$AccessTokenSource = new int[AccessTokenSource.values().length];

  static {
    $SwitchMap$com$facebook$AccessTokenSource[AccessTokenSource.INSTAGRAM_APPLICATION_WEB.ordinal()] = 1;
    $SwitchMap$com$facebook$AccessTokenSource[AccessTokenSource.INSTAGRAM_CUSTOM_CHROME_TAB.ordinal()] = 2;
    $SwitchMap$com$facebook$AccessTokenSource[AccessTokenSource.INSTAGRAM_WEB_VIEW.ordinal()] = 3;
  }
}
