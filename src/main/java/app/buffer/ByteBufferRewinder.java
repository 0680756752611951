package app.buffer;

import com.bumptech.glide.load.data.e_2;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Hands out the same ByteBuffer instance every time, not a copy. Each a() resets its position, so
 * every reader starts at byte 0.
 */
public class ByteBufferRewinder implements e_2 {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    // Rewinds the buffer to its start before handing it out
    @Override
    public Object a() throws IOException {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    /**
     * Nothing to release; the buffer stays with whoever passed it in.
     */
    @Override
    public void b() {
    }

    public static class Factory implements e_2.a_2 {
        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }

        @Override
        public e_2 b(Object obj) {
            return new ByteBufferRewinder((ByteBuffer) obj);
        }
    }
}
