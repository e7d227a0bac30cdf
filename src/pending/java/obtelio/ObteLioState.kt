package obtelio

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import attributes.AttributeUtils
import parsing.ApiClient

/**
 * Parsing state for an Android vector resource.
 */
class ObteLioState(
    /**
     * The xml parser used for parsing the vector.
     */
    @JvmField val parser: XmlResourceParser,
) {
    /**
     * Changing configurations accumulated from the typed arrays that were read.
     */
    @JvmField
    var changingConfigurations: kotlin.Int = 0

    /**
     * Holds a float array of 64 entries.
     */
    @JvmField
    val floatPool: ApiClient = ApiClient(0)

    init {
        floatPool.array = FloatArray(64)
    }

    /**
     * Returns the float attribute value at `index`, or `defaultValue` if the parser
     * has no attribute `name`. Also tracks changing configurations.
     */
    fun getFloatAttribute(
        array: TypedArray, name: String,
        index: kotlin.Int, defaultValue: kotlin.Float,
    ): kotlin.Float {
        // Presence is checked on the parser by name, so the default wins whenever the parser lacks
        // the attribute.
        val result = if ((AttributeUtils.hasAttribute(this.parser, name))) array.getFloat(
            index,
            defaultValue
        ) else defaultValue

        // The array's configurations are merged even when the default was returned.
        this.addChangingConfigurations(array.changingConfigurations)

        return result
    }

    fun addChangingConfigurations (
        changingConfigurations: kotlin.Int,
    ) {
        // Bits are ORed in, so they accumulate and are never cleared.
        this.changingConfigurations = this.changingConfigurations or changingConfigurations
    }

    /**
     * Equality uses only parser and changingConfigurations; floatPool is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ObteLioState) return false

        if (this.parser != other.parser) return false
        if (this.changingConfigurations != other.changingConfigurations) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = parser.hashCode()
        // For example, parser hash 7 and configurations 4 give 31 * 7 + 4 = 221.
        result = 31 * result + changingConfigurations
        return result
    }

    override fun toString(): String =
        "AndroidObteLio(xmlParser=" +
                parser +
                ", config=" +
                changingConfigurations +
                ')'
}
