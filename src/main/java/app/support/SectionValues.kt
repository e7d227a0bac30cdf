package app.support

/**
 * One of AppConfig's hidden values, picked by [selector]. Every value is hidden configuration,
 * blank in this copy.
 */
class SectionValues(val selector: Int) : () -> Any {
    override fun invoke(): Any = StringDecoder.decode("")
}
