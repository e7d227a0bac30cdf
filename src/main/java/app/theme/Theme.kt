/*
 * Theme entry where only id is required; JvmOverloads exposes the defaults to Java callers.
 */
package app.theme

data class Theme @JvmOverloads constructor(
    val nameId: Int = -1,
    val name: String = "",
    val resourceId: Int = -1,
    val color: Int = -1,
    val url: String = "",
    val id: Int,
    val transparency: Int = 19,
    val blur: Int = 0
)
