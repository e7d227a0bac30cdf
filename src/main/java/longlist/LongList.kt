/*
 * Stores longs in a growable primitive array, with only the first size slots counting as contents.
 * add, addIfAbsent and addAll grow elements by copying it into a larger array when it runs out of
 * room. contains and removeAt scan or shift within the counted slots. get checks the index against
 * size before reading.
 */
package longlist

import java.util.Arrays

class LongList(initialCapacity: Int = INITIAL_SIZE) {
    /**
     * Slots from size to the end may still hold old values, so readers must stop at size.
     */
    var elements = LongArray(initialCapacity)
    var size: Int = 0
        private set

    fun add(value: Long) {
        if (size == elements.size) {
            // Doubles the capacity, so the default 32 slots grow to 64 on the 33rd add.
            elements = Arrays.copyOf(elements, size * 2)
        }
        elements[size++] = value
    }

    fun addIfAbsent(value: Long) {
        if (!contains(value)) {
            var currentSize = size
            if (currentSize >= elements.size) {
                // The max guarantees at least one free slot after the copy.
                elements = Arrays.copyOf(elements, Math.max(currentSize + 1, elements.size * 2))
            }
            elements[currentSize] = value
            if (currentSize >= size) {
                currentSize++
                size = currentSize
            }
        }
    }

    fun addAll(ls: LongArray) {
        val resultingSize: Int = size + ls.size
        if (resultingSize > elements.size) {
            // Example: size 30 and capacity 32 with 40 new values gives max(64, 70), so 70 slots.
            elements = Arrays.copyOf(elements, Math.max(elements.size * 2, resultingSize))
        }
        System.arraycopy(ls, 0, elements, size, ls.size)
        size = resultingSize
    }

    fun contains(value: Long): Boolean {
        // Only counted slots are checked, so stale values past size never match.
        for (i in 0 until size) {
            if (elements[i] == value) {
                return true
            }
        }
        return false
    }

    operator fun get(i: Int): Long {
        if ((i < 0) || (i >= size)) {
            throw IndexOutOfBoundsException("Invalid index $i, size is $size")
        }
        return elements[i]
    }

    fun removeAt(index: Int) {
        if (index < size) {
            // Each later value moves one slot left; an index at or past size leaves the list
            // unchanged.
            for (i in index until size - 1) {
                elements[i] = elements[i + 1]
            }
            size--
        }
    }

    companion object {
        private const val INITIAL_SIZE = 32
    }
}
