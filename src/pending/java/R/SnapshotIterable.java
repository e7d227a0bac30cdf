/*
 * Iterable over a slot table from a start index; each iterator call builds a fresh
 * SnapshotIterator through its four-argument constructor with null source info. The
 * sourceInfo.getClass() call makes a null argument fail with NullPointerException at construction.
 */
package R;

import app.markers.MappedMarker;

import java.util.Iterator;

public final class SnapshotIterable implements Iterable, MappedMarker {
    public final ComposerKt scope;
    public final int start;
    public final SlotTable table;

    public SnapshotIterable(SlotTable slotTable, int i, GroupSourceInfo sourceInfo, ComposerKt composerKt) {
        this.table = slotTable;
        this.start = i;
        this.scope = composerKt;
        sourceInfo.getClass();
    }

    @Override
    public final Iterator iterator() {
        return new SnapshotIterator(this.table, this.start, null, this.scope);
    }
}
