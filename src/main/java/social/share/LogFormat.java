/*
 * Formats pattern with the first count entries of args, applies Kotlin's non-null check labelled
 * by expression, and returns the text.
 */
package social.share;

import java.util.Arrays;

public final class LogFormat {
  public static String formatAndLog(Object[] args, int count, String pattern, String expression) {
    String formatted = String.format(pattern, Arrays.copyOf(args, count));
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, expression);
    return formatted;
  }
}
