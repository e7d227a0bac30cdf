/*
 * Immutable pair of a PointF position and a packed long size that is compared, hashed and printed
 * as a value. The size is compared through f_2.a and printed through f_2.f, while hashing uses its
 * raw bits.
 */
package app.ui.layout;

import android.graphics.PointF;

import k0.f_2;

public final class CachedPositionAndSize {
    public final PointF position;
    public final long size;

    public CachedPositionAndSize(PointF pointF, long size) {
        this.position = pointF;
        this.size = size;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CachedPositionAndSize) {
                CachedPositionAndSize cachedPositionAndSize = (CachedPositionAndSize) obj;
                // Size equality goes through f_2.a rather than a plain == on the long.
                return this.position.equals(cachedPositionAndSize.position) && f_2.a(this.size, cachedPositionAndSize.size);
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is 31 times the position hash plus the long folded to an int by XOR of its
        // halves. For example, size 0x0000000100000002 folds to 2 ^ 1 = 3.
        int hashCode = this.position.hashCode() * 31;
        long size = this.size;
        return hashCode + ((int) (size ^ (size >>> 32)));
    }

    public final String toString() {
        return "CachedPositionAndSize(position=" + this.position + ", size=" + f_2.f(this.size) + ")";
    }
}
