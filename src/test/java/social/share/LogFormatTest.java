/*
 * With count 2, only "a" and 2 fill the "%s-%s" pattern, so the result is "a-2".
 */
package social.share;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogFormatTest {

    @Test
    public void formatAndLogFormatsWithTheFirstCountArgs() {
        String formatted = LogFormat.formatAndLog(new Object[]{"a", 2, "unused"}, 2, "%s-%s", "String.format(pattern, *args)");
        assertEquals("a-2", formatted);
    }
}
