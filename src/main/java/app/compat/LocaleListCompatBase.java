/*
 * Pre-Android-N locale list held in a final array. The constructor removes duplicates and builds
 * the tag string once, and the getters only read these fields. getLocaleList returns null because
 * there is no platform object to expose.
 */
package app.compat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public final class LocaleListCompatBase implements LocaleListCompatImpl {
    public static final Locale[] EMPTY_LOCALES = new Locale[0];
    /**
     * Distinct clones of the input locales, in first-seen order.
     */
    public final Locale[] mLocaleList;
    /**
     * Comma-separated language or language-country pairs, with script and variant left out.
     */
    public final String mStringRepresentation;

    static {
        // Created only for their side effects; the results are not kept
        new Locale("en", "XA");
        new Locale("ar", "XB");
        LocaleListCompat.parseLanguageTag("en-Latn");
    }

    public LocaleListCompatBase(Locale... localeArr) {
        ArrayList locales = new ArrayList();
        HashSet seen = new HashSet();
        StringBuilder sb = new StringBuilder();
        // Empty input shares EMPTY_LOCALES and an empty string instead of allocating new ones.
        if (localeArr.length != 0) {
            int i = 0;
            while (i < localeArr.length) {
                Locale locale = localeArr[i];
                if (locale == null) {
                    // A null element aborts construction and reports its index.
                    throw new NullPointerException("list[" + i + "] is null");
                }
                // Duplicates after the first occurrence are skipped, so (en_US, fr, en_US) stores
                // [en_US, fr] with the string "en-US,fr".
                if (!seen.contains(locale)) {
                    Locale copy = (Locale) locale.clone();
                    if (!locales.isEmpty()) {
                        sb.append(',');
                    }
                    locales.add(copy);
                    sb.append(copy.getLanguage());
                    if (copy.getCountry() != null && !copy.getCountry().isEmpty()) {
                        sb.append('-');
                        sb.append(copy.getCountry());
                    }
                    seen.add(copy);
                }
                i++;
            }
            this.mLocaleList = (Locale[]) locales.toArray(new Locale[0]);
            this.mStringRepresentation = sb.toString();
            return;
        }
        this.mLocaleList = EMPTY_LOCALES;
        this.mStringRepresentation = "";
    }

    @Override
    public Object getLocaleList() {
        return null;
    }

    @Override
    public Locale get(int i) {
        // Out-of-range indexes, whether negative or too large, return null instead of throwing.
        if (i >= 0) {
            Locale[] localeArr = this.mLocaleList;
            if (i < localeArr.length) {
                return localeArr[i];
            }
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return this.mLocaleList.length == 0;
    }

    @Override
    public int size() {
        return this.mLocaleList.length;
    }

    @Override
    public String toLanguageTags() {
        return this.mStringRepresentation;
    }

    /**
     * Equal only to another LocaleListCompatBase that holds equal locales in the same order, so
     * [en, fr] differs from [fr, en].
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LocaleListCompatBase)) {
            return false;
        }
        Locale[] other = ((LocaleListCompatBase) obj).mLocaleList;
        if (this.mLocaleList.length != other.length) {
            return false;
        }
        int i = 0;
        while (true) {
            if (i >= this.mLocaleList.length) {
                return true;
            }
            if (!this.mLocaleList[i].equals(other[i])) {
                return false;
            }
            i++;
        }
    }

    @Override
    public int hashCode() {
        // Order-dependent hash built the same way as Arrays.hashCode and consistent with equals;
        // one locale L gives 31 + L.hashCode().
        int hash = 1;
        for (Locale locale : this.mLocaleList) {
            hash = (hash * 31) + locale.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // Uses Locale.toString, so the output looks like [en_US,fr] rather than the hyphenated
        // form of toLanguageTags.
        StringBuilder sb = new StringBuilder("[");
        int i = 0;
        while (true) {
            Locale[] localeArr = this.mLocaleList;
            if (i >= localeArr.length) {
                return sb.append("]").toString();
            }
            sb.append(localeArr[i]);
            if (i < localeArr.length - 1) {
                sb.append(',');
            }
            i++;
        }
    }
}
