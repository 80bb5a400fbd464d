/*
 * Returns the platform grant or denial code for the media location permission, and sets a media
 * Uri on a MediaDescription.Builder.
 */
package compat;

import android.Manifest;
import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;

public final class MediaLocationApi {
    public static int checkMediaLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri value) {
        builder.setMediaUri(value);
    }
}
