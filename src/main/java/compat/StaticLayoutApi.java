/*
 * Helpers that obtain and configure a StaticLayout.Builder, plus a reader for the graphics memory
 * summary stat from Debug.MemoryInfo.
 */
package compat;

import android.os.Debug;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

public final class StaticLayoutApi {
    public static StaticLayout.Builder obtainStaticLayoutBuilder(
            CharSequence text,
            int end,
            TextPaint paint,
            int width
    ) {
        // The layout always starts at text offset 0, so end is both the exclusive end index and
        // the number of characters laid out.
        return StaticLayout.Builder.obtain(text, 0, end, paint, width);
    }

    public static String getGraphicsMemory(Debug.MemoryInfo memoryInfo) {
        // The stat is returned unparsed, as a String.
        return memoryInfo.getMemoryStat("summary.graphics");
    }

    public static void setMaxLines(StaticLayout.Builder builder, int value) {
        builder.setMaxLines(value);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic value) {
        builder.setTextDirection(value);
    }
}
