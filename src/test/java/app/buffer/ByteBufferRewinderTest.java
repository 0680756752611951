/*
 * Checks that the rewinder the Factory builds hands back the very buffer it was given, rewound.
 */
package app.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.nio.ByteBuffer;

public class ByteBufferRewinderTest {

    @Test
    public void factoryBuildsARewinderThatHandsBackTheBufferAtPositionZero() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3, 4});
        // Moved off zero so the rewind can be seen.
        buffer.position(3);

        Object rewound = new ByteBufferRewinder.Factory().build(buffer).rewindAndGet();
        assertSame(buffer, rewound);
        assertEquals(0, buffer.position());
    }
}
