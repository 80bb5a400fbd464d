/*
 * Compares a LocaleList with any object using LocaleList.equals.
 */
package compat;

import android.os.LocaleList;

public final class LocaleListHelper {
    public static boolean matchesLocaleList(Object other, LocaleList localeList) {
        return localeList.equals(other);
    }
}
