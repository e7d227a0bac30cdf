package remote

import app.support.StringDecoder

/** The app's own service endpoints. */
object Endpoints {
	/** The service's base address (HttpClient pins its certificate). Hidden. */
	@JvmStatic
	fun baseUrl(): String = StringDecoder.decode("")
}
