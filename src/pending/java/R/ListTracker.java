/*
 * Tracks a list of GroupInfo items from a non-negative start position. The constructor indexes
 * each item by its key, storing its position, the running sum of earlier sizes and its own size.
 * updateOffset later changes one entry's count and shifts the other entries at or after it by the
 * difference.
 */
package R;

import app.collection.IntObjectMap;
import app.lambdas.LazyInitializer;
import app.lazy.LazyValue;
import app.util.AppUtils;

import java.util.ArrayList;

public final class ListTracker {
    public int count;
    public final ArrayList items;
    public final IntObjectMap map;
    public final LazyValue lazyMap;
    public final ArrayList groups;
    public final int start;

    public ListTracker(int i, ArrayList arrayList) {
        this.items = arrayList;
        this.start = i;
        if (!(i >= 0)) {
            ComposerKt.composeRuntimeError("Invalid start index");
            throw null;
        }
        this.groups = new ArrayList();
        IntObjectMap intObjectMap = new IntObjectMap();
        int size = arrayList.size();
        int i2 = 0;
        for (int i3 = 0; i3 < size; i3++) {
            GroupInfo groupInfo = (GroupInfo) this.items.get(i3);
            intObjectMap.put(groupInfo.key, new GroupEntry(i3, i2, groupInfo.size));
            // Offsets accumulate sizes: sizes 2, 3 and 1 give running offsets 0, 2 and 5.
            i2 += groupInfo.size;
        }
        this.map = intObjectMap;
        this.lazyMap = AppUtils.createUnsafeLazy(new LazyInitializer(this, 26));
    }

    /**
     * Returns false when no entry has key i; otherwise it stores i2 as the entry's new count. If
     * the count changed, every other entry whose start is at or past this one's gets the
     * difference added, and a shifted start is kept only when it stays non-negative. Example:
     * start 4 with count 2 updated to 5 gives a difference of 3, so an entry starting at 6 moves
     * to 9.
     */
    public final boolean updateOffset(int i, int i2) {
        GroupEntry groupEntry = (GroupEntry) this.map.get(i);
        if (groupEntry == null) {
            return false;
        }
        int i3 = groupEntry.start;
        int i4 = i2 - groupEntry.count;
        groupEntry.count = i2;
        if (i4 == 0) {
            return true;
        }
        Object[] objArr = this.map.values;
        long[] jArr = this.map.metadata;
        int length = jArr.length - 2;
        if (length < 0) {
            return true;
        }
        int i5 = 0;
        // walk the occupied slots of the map, eight metadata bytes per word
        while (true) {
            long j = jArr[i5];
            if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                // i6 is 8 for every word except the last, where it is 7; the i6 != 8 check then
                // ends the scan after that final word.
                int i6 = 8 - ((~(i5 - length)) >>> 31);
                for (int i7 = 0; i7 < i6; i7++) {
                    // A clear top bit in the slot's metadata byte marks an occupied slot whose
                    // value is read; shifting j right by 8 moves to the next slot's byte.
                    if ((255 & j) < 128) {
                        GroupEntry groupEntry2 = (GroupEntry) objArr[(i5 << 3) + i7];
                        if (groupEntry2.start >= i3 && !groupEntry2.equals(groupEntry)) {
                            int i8 = groupEntry2.start + i4;
                            if (i8 >= 0) {
                                groupEntry2.start = i8;
                            }
                        }
                    }
                    j >>= 8;
                }
                if (i6 != 8) {
                    return true;
                }
            }
            if (i5 == length) {
                return true;
            }
            i5++;
        }
    }
}
