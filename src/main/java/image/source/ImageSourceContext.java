/*
 * Holds header parsers, a thumbnail lookup, a byte array pool and a content resolver together for
 * image source code, all final once built.
 */
package image.source;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class ImageSourceContext {
    public final ThumbnailLookup parserRegistry;
    public final ArrayPool byteArrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;

    /**
     * The caller's list is stored by reference, so later changes to it show through parsers.
     */
    public ImageSourceContext(ArrayList parsers, ThumbnailLookup parserRegistry, ArrayPool byteArrayPool, ContentResolver contentResolver) {
        this.parserRegistry = parserRegistry;
        this.byteArrayPool = byteArrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
