/*
 * A 200 by 100 bitmap is encoded to PNG in memory, wrapped as an ImageDecoder source and decoded
 * by BitmapImageDecoder at 100 by 50. The test passes only if the result has exactly that width
 * and height.
 */
package image.decode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {

    @Test
    public void decodesAnImageSourceAtTheRequestedSize() throws Exception {
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageDecoder.Source source = ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray()));

        // Halving each side keeps the 2:1 ratio, so the check holds whether the decoder keeps
        // proportions or stretches.
        Resource<Bitmap> decoded = new BitmapImageDecoder().decode(source, 100, 50, new Options());
        assertEquals(100, decoded.get().getWidth());
        assertEquals(50, decoded.get().getHeight());
    }
}
