package app.support

/** App-wide helpers: the shared catalog client. */
object AppUtils2 {
	private val commonCatalog = CommonCatalog()

	@JvmStatic
	fun getCommonCatalog(): CommonCatalog = commonCatalog
}
