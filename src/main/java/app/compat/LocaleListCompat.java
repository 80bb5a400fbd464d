/*
 * Builds locale lists that work across Android versions. create picks an implementation by SDK
 * level: it wraps the platform LocaleList on Android N and later and uses LocaleListCompatBase
 * before that. forLanguageTags first parses a comma-separated string into locales and then calls
 * create. Equality, hashing, text and indexed lookup all delegate to the chosen implementation, so
 * two lists compare equal only through its equals.
 */
package app.compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Arrays;
import java.util.Locale;

import text.LocaleHelper;

public final class LocaleListCompat {
    /**
     * Shared empty list, returned by forLanguageTags for null or empty input.
     */
    public static final LocaleListCompat EMPTY = create();
    public final LocaleListCompatImpl mImpl;

    public static final class LocaleListPlatformApi {
        public static LocaleList of(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    public static final class LocaleListApi21 {
        public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

        public static Locale forLanguageTag(String str) {
            return Locale.forLanguageTag(str);
        }

        public static boolean isMatchingLocale(Locale locale, Locale other) {
            // True when the locales are equal, or when they share a language, neither is one of
            // the pseudo-locales, and either the first locale's LocaleHelper.getScript value is
            // empty and its country is empty or the same, or that value equals the other's. For
            // example, en against en-GB matches but en-US against en-GB does not. The test is not
            // symmetric, because only the first locale's fields choose the branch.
            return locale.equals(other) || (locale.getLanguage().equals(other.getLanguage()) && !Arrays.asList(PSEUDO_LOCALES).contains(locale) && !Arrays.asList(PSEUDO_LOCALES).contains(other) && (LocaleHelper.getScript(locale).isEmpty() ? locale.getCountry().isEmpty() || locale.getCountry().equals(other.getCountry()) : LocaleHelper.getScript(locale).equals(LocaleHelper.getScript(other))));
        }
    }

    public LocaleListCompat(LocaleListCompatImpl localeListCompatImpl) {
        this.mImpl = localeListCompatImpl;
    }

    public static LocaleListCompat create(Locale... localeArr) {
        LocaleListCompatImpl impl;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            impl = new LocaleListPlatformWrapper(LocaleListPlatformApi.of(localeArr));
        } else {
            impl = new LocaleListCompatBase(localeArr);
        }
        return new LocaleListCompat(impl);
    }

    public static LocaleListCompat forLanguageTags(String str) {
        if (str == null || str.isEmpty()) {
            return EMPTY;
        }
        // The limit of -1 keeps empty trailing tags, so "en,," yields three entries.
        String[] tags = str.split(",", -1);
        Locale[] localeArr = new Locale[tags.length];
        for (int i = 0; i < localeArr.length; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                localeArr[i] = LocaleListApi21.forLanguageTag(tags[i]);
            } else {
                localeArr[i] = parseLanguageTag(tags[i]);
            }
        }
        return create(localeArr);
    }

    public final Locale get(int i) {
        return this.mImpl.get(i);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LocaleListCompat) && this.mImpl.equals(((LocaleListCompat) obj).mImpl);
    }

    @Override
    public int hashCode() {
        return this.mImpl.hashCode();
    }

    @Override
    public String toString() {
        return this.mImpl.toString();
    }

    /**
     * Fallback parser used before Lollipop. A hyphen takes precedence over an underscore, and up
     * to three parts become language, country and variant, so "en-US" gives en_US and any fourth
     * part is dropped.
     */
    public static Locale parseLanguageTag(String str) {
        if (str.contains("-")) {
            String[] parts = str.split("-", -1);
            if (parts.length > 2) {
                return new Locale(parts[0], parts[1], parts[2]);
            } else if (parts.length > 1) {
                return new Locale(parts[0], parts[1]);
            } else if (parts.length == 1) {
                return new Locale(parts[0]);
            }
        } else if (str.contains("_")) {
            String[] parts = str.split("_", -1);
            if (parts.length > 2) {
                return new Locale(parts[0], parts[1], parts[2]);
            } else if (parts.length > 1) {
                return new Locale(parts[0], parts[1]);
            } else if (parts.length == 1) {
                return new Locale(parts[0]);
            }
        } else {
            return new Locale(str);
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + str + "]");
    }
}
