// Stand-in for the Alibaba speech SDK (a device and cloud service that cannot be had here): the workspace helpers.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public final class CommonUtils {
    /** The engine's workspace under the app's files directory. */
    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "nui").getAbsolutePath();
    }

    /** The stand-in has no model files to copy; it only makes sure the workspace exists. */
    public static boolean copyAssetsData(Context context) {
        File workspace = new File(getModelPath(context));
        return workspace.isDirectory() || workspace.mkdirs();
    }
}
