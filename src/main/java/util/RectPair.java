/*
 * Pair built from two Rect values cast to the type parameters; equals compares both members with
 * ObjectsCompat.equals and hashCode XORs their hashes, counting null as 0.
 */
package util;

import android.graphics.Rect;

import androidx.core.util.ObjectsCompat;

/**
 * Container for a pair of {@link Rect} objects.
 */
public final class RectPair<F, S> {

    public final F first;
    public final S second;

    public RectPair(Rect first, Rect second) {
        // The casts are unchecked, so a wrong F or S fails only where a member is later used as
        // that type.
        this.first = (F) first;
        this.second = (S) second;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof RectPair)) {
            return false;
        }
        RectPair p = (RectPair) o;
        return ObjectsCompat.equals(p.first, first) && ObjectsCompat.equals(p.second, second);
    }

    @Override
    public final int hashCode() {
        // Swapped pairs hash alike, e.g. (a, b) and (b, a) both give a^b, yet equals still tells
        // them apart.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
