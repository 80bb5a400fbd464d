package image.source;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

import bufferpool.BufferPool;
import kotlinx.coroutines.scheduling.i_2;

public final class ImageSourceContext {
    public final ThumbnailLookup parserRegistry;
    public final BufferPool byteArrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;

    /**
     * The list is stored as given, so the caller's later changes to it show through parsers.
     */
    public ImageSourceContext(ArrayList parsers, ThumbnailLookup parserRegistry, BufferPool byteArrayPool, ContentResolver contentResolver) {
        this.parserRegistry = parserRegistry;
        this.byteArrayPool = byteArrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }

    static {
        // Runs once when this class is first initialized; the created object is not kept.
        new i_2(3);
    }
}
