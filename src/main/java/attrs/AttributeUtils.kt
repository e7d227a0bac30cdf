package attrs

/** Something whose item at an index can be selected later, through a holder (DispatchTask's other kinds). */
fun interface AttributeUtils {
    fun select(index: Int)
}
