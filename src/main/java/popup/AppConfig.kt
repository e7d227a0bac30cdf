package popup

/** A drop-down popup: [dropdown] is its list while it is shown. */
class AppConfig {
	@JvmField
	var dropdown: ThemeDrawable? = null
}
