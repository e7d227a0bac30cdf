/*
 * Presents a fixed range of a SourceList as its own list, reading through to the backing list by
 * adding offset to each index.
 */
package util.collection;

import common.ErrorLogger;

import java.util.List;

import lists.BaseList;

import source.SourceList;

public final class ListWindow extends BaseList {
    public final SourceList backing;
    public final int offset;
    public final int size;

    public ListWindow(SourceList backing, int start, int end) {
        super();
        this.backing = backing;
        this.offset = start;
        // The range is checked against the backing size at construction, and size is fixed from
        // then on.
        ErrorLogger.checkRangeIndexes(start, end, backing.getSize());
        this.size = end - start;
    }

    @Override
    public final Object get(int index) {
        ErrorLogger.checkElementIndex(index, this.size);
        return this.backing.get(index + this.offset);
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        ErrorLogger.checkRangeIndexes(fromIndex, toIndex, this.size);
        int localStartIndex = this.offset;
        // Offsets add up, so the new window wraps the backing list directly: offset 3 with
        // subList(1, 4) reads backing indexes 4 to 6.
        int totalIndex = fromIndex + localStartIndex;
        int endIndex = localStartIndex + toIndex;
        return new ListWindow(this.backing, totalIndex, endIndex);
    }
}
