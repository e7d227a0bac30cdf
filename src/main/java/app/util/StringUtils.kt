package app.util

/** Joins addresses: a base and a path, or a link resolved against a base. */
object StringUtils {
	/** [base] and [path] with one "/" between them ("a/" + "/b" gives "a/b"); either may be blank. */
	@JvmStatic
	fun joinPath(base: String, path: String): String = when {
		base.isEmpty() -> path
		path.isEmpty() -> base
		else -> base.trimEnd('/') + "/" + path.trimStart('/')
	}

	/** [url] as it stands when it is absolute, else joined to [base]. */
	@JvmStatic
	fun resolveUrl(base: String, url: String): String =
		if (url.startsWith("http://") || url.startsWith("https://")) url else joinPath(base, url)
}
