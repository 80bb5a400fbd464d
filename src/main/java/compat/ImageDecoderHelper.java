/*
 * Configures an ImageDecoder for hardware allocation or the default memory size policy, each
 * through its own call.
 */
package compat;

import android.graphics.ImageDecoder;

public final class ImageDecoderHelper {
    public static void useHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void useDefaultMemoryPolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_DEFAULT);
    }
}
