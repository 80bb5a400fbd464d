package image.source;

/**
 * Looks up media thumbnails for ImageSourceContext.
 */
public interface ThumbnailLookup {
}
