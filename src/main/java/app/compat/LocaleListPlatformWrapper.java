/*
 * Locale list for Android N and later that forwards every call to a wrapped platform LocaleList,
 * which getLocaleList exposes for comparison.
 */
package app.compat;

import compat.LocaleListHelper;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListPlatformWrapper implements LocaleListCompatImpl {
    public final LocaleList mLocaleList;

    /**
     * The argument must be a LocaleList; anything else fails the cast here.
     */
    public LocaleListPlatformWrapper(Object obj) {
        this.mLocaleList = (LocaleList) obj;
    }

    @Override
    public Object getLocaleList() {
        return this.mLocaleList;
    }

    @Override
    public Locale get(int i) {
        return this.mLocaleList.get(i);
    }

    @Override
    public boolean isEmpty() {
        return this.mLocaleList.isEmpty();
    }

    @Override
    public int size() {
        return this.mLocaleList.size();
    }

    @Override
    public String toLanguageTags() {
        return this.mLocaleList.toLanguageTags();
    }

    @Override
    public boolean equals(Object obj) {
        // The argument must be a non-null LocaleListCompatImpl, and equality is decided by
        // LocaleListHelper.matchesLocaleList on the two underlying objects.
        return LocaleListHelper.matchesLocaleList(((LocaleListCompatImpl) obj).getLocaleList(), this.mLocaleList);
    }

    @Override
    public int hashCode() {
        return this.mLocaleList.hashCode();
    }

    @Override
    public String toString() {
        return this.mLocaleList.toString();
    }
}
