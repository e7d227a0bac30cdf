package app.theme

import androidx.lifecycle.Observer
import callback.ValueCallback
import kotlin.jvm.internal.FunctionAdapter
import app.playlist2.EditTextCallback

/**
 * Observer that forwards every value to [function]; equality and hashing follow the wrapped function.
 * @param kind selects the concrete type [function] is expected to have
 */
class FunctionObserver(
    val kind: Int,
    val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    /**
     * Any kind outside 0 to 2 is treated like 0; a function of the wrong type throws
     * ClassCastException.
     */
    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> (function as EditTextCallback).invoke(data)
            1 -> function.invoke(data)
            2 -> (function as ValueCallback).invoke(data)
            else -> (function as EditTextCallback).invoke(data)
        }
    }

    /**
     * Equality ignores kind: any two adapters wrapping the same function are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> function as EditTextCallback
        1 -> function
        2 -> function as ValueCallback
        else -> function as EditTextCallback
    }

    /**
     * Hashes the same delegate that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
