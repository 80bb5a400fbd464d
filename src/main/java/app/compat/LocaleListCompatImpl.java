/*
 * Abstracts a locale list as indexed access, size, emptiness and a tag string, and exposes the
 * backing list untyped.
 */
package app.compat;

import java.util.Locale;

/**
 * What LocaleListCompat needs from a locale list, on the platform list or the array-backed one.
 */
public interface LocaleListCompatImpl {
    Object getLocaleList();

    Locale get(int index);

    boolean isEmpty();

    int size();

    String toLanguageTags();
}
