package db

/** An app helper under an obfuscated name: [p] makes [target] hold the items of [source]. */
object z_2 {
	@JvmStatic
	fun <T> p(target: MutableList<T>, source: List<T>) {
		val copy = ArrayList(source)
		target.clear()
		target.addAll(copy)
	}

	/**
	 * A parameterless composable whose body is missing: only its restart lambda (ActionFunction
	 * kind 6, which nothing builds) exists. It emits nothing.
	 */
	@JvmStatic
	fun c(changed: Int, composer: androidx.compose.runtime.Composer) {
	}
}
