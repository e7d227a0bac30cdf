package color

abstract class ColorSpace(

    /** The name of the color space. */
    public val name: String,

    /** The color model of the color space. */
    public val model: ColorModel,

    /** The id of the color space, from -1 to 63. */
    public val id: Int) {

    init {
        // An empty name is rejected; a blank one such as " " still passes.
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        // Both ends are inclusive, so 65 ids are allowed.
        require(id in -1..63) { "The id must be between -1 and 63" }
    }

    /**
     * Returns `true` if this color space is sRGB.
     */
    open fun isSrgb(): Boolean = false

    /**
     * Returns the minimum value of the specified component of this color space.
     * @param component The index of the component
     * @return The minimum value of the component
     */
    abstract fun getMinValue(component: Int): Float

    /**
     * Returns the maximum value of the specified component of this color space.
     * @param component The index of the component
     * @return The maximum value of the component
     */
    abstract fun getMaxValue(component: Int): Float

    /**
     * Computes a packed Long from the three given components.
     */
    abstract fun packRgb(r: Float, g: Float, b: Float): Long

    /**
     * Computes a single component from the three given components.
     */
    abstract fun unpackComponent(r: Float, g: Float, b: Float): Float

    /**
     * Converts the given components and alpha to a packed color value in [outputColorSpace].
     */
    abstract fun convert(r: Float, g: Float, b: Float, alpha: Float, outputColorSpace: ColorSpace): Long

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true;
        }
        // The runtime classes must match, so instances of two different subclasses are never
        // equal, even with the same id, name and model.
        if (other == null || javaClass != other.javaClass) {
            return false;
        }

        other as ColorSpace

        if (id != other.id) return false;
        if (name != other.name) return false;

        return model == other.model;
    }

    /**
     * This uses the same three fields as equals, so equal spaces hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode();
        result = 31 * result + model.hashCode();
        result = 31 * result + id;
        return result;
    }

    /**
     * This is final so every subclass prints the same form, e.g. "Foo (id=3, model=RGB)".
     */
    final override fun toString(): String {
        val id = id
        val model = model.toString()
        return "$name (id=$id, model=$model)"
    }
}
