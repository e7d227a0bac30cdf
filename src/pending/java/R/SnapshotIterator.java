/*
 * For kind 0, built by the three-argument constructor, walks the groups of a SlotTable from index
 * up to end. That constructor records the table's modCount and throws
 * ConcurrentModificationException if the table is being written. Each next checks modCount again,
 * returns a SlotGroup for the current index and moves index past that group using
 * ComposerKt.groupEnd. remove always throws.
 */
package R;

import app.markers.MappedMarker;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class SnapshotIterator implements Iterator, MappedMarker {
    public final int kind;
    public final SlotTable table;
    public final int end;
    public int index;
    public int expectedModCount;

    public SnapshotIterator(SlotTable slotTable, int i, int i2) {
        this.kind = 0;
        this.table = slotTable;
        this.end = i2;
        this.index = i;
        this.expectedModCount = slotTable.modCount;
        if (slotTable.writing) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index < this.end;
            default:
                throw null;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                SlotTable slotTable = this.table;
                int i = slotTable.modCount;
                int i2 = this.expectedModCount;
                if (i != i2) {
                    throw new ConcurrentModificationException();
                }
                int i3 = this.index;
                // Example: index 3, with groupEnd returning 4, moves index to 7.
                this.index = ComposerKt.groupEnd(i3, slotTable.groupSize) + i3;
                return new SlotGroup(slotTable, i3, i2);
            default:
                throw null;
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public SnapshotIterator(SlotTable slotTable, int i, GroupSourceInfo sourceInfo, ComposerKt composerKt) {
        // Sets kind 1, for which hasNext and next throw instead of iterating.
        this.kind = 1;
        this.table = slotTable;
        this.end = i;
        this.index = slotTable.modCount;
    }
}
