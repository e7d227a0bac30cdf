package app.support

/**
 * A hidden value picked by [index] (SeasonStrings creates 22 to 26); every value is hidden
 * configuration, blank in this copy.
 */
class ActivityCallback(val index: Int) : () -> Any {
    override fun invoke(): Any = StringDecoder.decode("")
}
