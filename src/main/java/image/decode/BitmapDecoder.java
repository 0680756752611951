/*
 * Decodes images for Glide through the platform ImageDecoder. Glide's Options are read once in
 * decode and applied inside the header callback. That callback runs after the image's size and
 * color space are known and before any pixels are produced. It chooses the allocator, the memory
 * policy, the target size and the color space. The resulting Bitmap is wrapped in a BitmapResource
 * together with the pool field of the BitmapImageDecoder subclass.
 */
package image.decode;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

import java.io.IOException;

/**
 * Base Glide decoder that runs the platform ImageDecoder and applies Glide's decode options from
 * the header callback. Subclasses must also be BitmapImageDecoder, because decode casts this to it.
 */
public abstract class BitmapDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    private static final String IMAGE_DECODER_TAG = "ImageDecoder";
    private static final String BITMAP_IMAGE_DECODER_TAG = "BitmapImageDecoder";
    /**
     * This holds Glide's shared HardwareConfigState, which is asked on each decode whether a
     * hardware allocation may be used.
     */
    public final HardwareConfigState bitmapPool = HardwareConfigState.getInstance();

    @Override
    public boolean handles(ImageDecoder.Source source, Options options) throws IOException {
        return true;
    }

    @Override
    public final Resource<T> decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        final DecodeFormat preferredFormat = options.get(Downsampler.DECODE_FORMAT);
        final DownsampleStrategy downsampleStrategy = options.get(DownsampleStrategy.OPTION);
        // An absent option counts as false, which also avoids unboxing a null Boolean.
        final boolean allowHardwareConfig =
                options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
                        && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        final PreferredColorSpace decodeColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);

        final ImageDecoder.OnHeaderDecodedListener headerListener =
                new ImageDecoder.OnHeaderDecodedListener() {
                    @Override
                    @SuppressLint("Override")
                    public void onHeaderDecoded(
                            ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source headerSource) {
                        // The requested width and height go to HardwareConfigState, which decides
                        // between a hardware and a software allocation.
                        if (bitmapPool.isHardwareConfigAllowed(
                                width, height, allowHardwareConfig, false)) {
                            decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                        } else {
                            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                        }
                        // Only PREFER_RGB_565 changes the memory policy. The low-RAM policy lets
                        // the decoder choose a smaller pixel config.
                        if (preferredFormat == DecodeFormat.PREFER_RGB_565) {
                            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                        }
                        decoder.setOnPartialImageListener(
                                new ImageDecoder.OnPartialImageListener() {
                                    @Override
                                    public boolean onPartialImage(ImageDecoder.DecodeException e) {
                                        // Returning false makes a truncated or partly corrupt
                                        // image end the decode with an exception rather than
                                        // return an incomplete bitmap.
                                        return false;
                                    }
                                });

                        Size size = info.getSize();
                        // Integer.MIN_VALUE requests the original size
                        int targetWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;
                        int targetHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;
                        // The scale comes from the DownsampleStrategy option. For example,
                        // FIT_CENTER on a 4000x3000 image with a 1000x1000 target gives min(0.25,
                        // 0.333), which is 0.25. That makes resizeX 1000 and resizeY 750.
                        float scaleFactor = downsampleStrategy.getScaleFactor(
                                        size.getWidth(), size.getHeight(), targetWidth, targetHeight);
                        int resizeX = Math.round(size.getWidth() * scaleFactor);
                        int resizeY = Math.round(size.getHeight() * scaleFactor);

                        if (Log.isLoggable(IMAGE_DECODER_TAG, Log.VERBOSE)) {
                            size.getWidth();
                            size.getHeight();
                        }
                        // Setting the target size here makes the decoder scale while decoding, not
                        // afterwards.
                        decoder.setTargetSize(resizeX, resizeY);

                        int sdkInt = Build.VERSION.SDK_INT;
                        // From P, Display P3 is chosen only when it was requested and the source
                        // reports a wide-gamut color space. Every other case gets sRGB.
                        if (sdkInt >= Build.VERSION_CODES.P) {
                            boolean isP3Eligible =
                                    decodeColorSpace == PreferredColorSpace.DISPLAY_P3
                                            && info.getColorSpace() != null
                                            && info.getColorSpace().isWideGamut();
                            decoder.setTargetColorSpace(
                                    ColorSpace.get(
                                            isP3Eligible
                                                    ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
                        } else if (sdkInt >= Build.VERSION_CODES.O) {
                            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                        }
                    }
                };

        // Throws ClassCastException for any subclass that is not also a BitmapImageDecoder.
        BitmapImageDecoder bitmapDecoder = (BitmapImageDecoder) this;
        // The header listener runs synchronously inside this call. IOException or DecodeException
        // from the decode propagates to Glide.
        Bitmap downsampled =
                ImageDecoder.decodeBitmap(
                        source,
                        headerListener);

        if (Log.isLoggable(BITMAP_IMAGE_DECODER_TAG, Log.VERBOSE)) {
            downsampled.getWidth();
            downsampled.getHeight();
        }

        // The unchecked cast matches only when T is Bitmap, since the resource always holds a
        // Bitmap.
        return (Resource<T>) new BitmapResource(downsampled, bitmapDecoder.pool);
    }
}
