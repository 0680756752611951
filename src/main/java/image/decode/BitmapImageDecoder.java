/*
 * Binds the generic decoder to Bitmap and supplies its pool field, one pool instance for each
 * decoder object.
 */
package image.decode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

/**
 * The Bitmap decoder that BitmapDecoder casts itself to. Its pool keeps nothing, so a released
 * bitmap is simply recycled.
 */
public class BitmapImageDecoder extends BitmapDecoder<Bitmap> {
    public final BitmapPool pool = new BitmapPoolAdapter();
}
