package social.share;

import java.util.Arrays;

public final class LogFormat {
  public static String formatAndLog(Object[] args, int count, String pattern, String expression) {
    // Only the first count args are used. A larger count pads with nulls, and a negative one
    // throws.
    String formatted = String.format(pattern, Arrays.copyOf(args, count));
    x7.e_2.d(formatted, expression);
    return formatted;
  }
}
