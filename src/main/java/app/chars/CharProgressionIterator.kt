package app.chars

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `Char`.
 * @property step the number by which the value is incremented on each step.
 */
class CharProgressionIterator(first: Char, last: Char, val step: Int) : Iterator<Char> {
    private val finalElement = last.code
    /**
     * An empty progression starts with hasNext false and next parked on finalElement.
     */
    private var hasNext: Boolean = if (step > 0) first.code <= last.code else first.code >= last.code
    private var next = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): Char {
        val value = next
        // The final element is returned once; reaching it clears hasNext instead of stepping.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
