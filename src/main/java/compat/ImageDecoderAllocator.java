/*
 * Makes an ImageDecoder allocate its output in software memory.
 */
package compat;

import android.graphics.ImageDecoder;

public final class ImageDecoderAllocator {
    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
