package app.support

import okhttp3.CertificatePinner

/**
 * The certificate pinners HttpClient.clientFor picks by host. The pinned hosts and their keys are
 * hidden configuration, so each pinner pins nothing.
 */
object CertificatePins {
	private fun hiddenPins(): CertificatePinner = CertificatePinner.Builder().build()

	@JvmField val primaryPinner = hiddenPins()
	@JvmField val mirrorPinner = hiddenPins()
	@JvmField val cdnPinner = hiddenPins()
	@JvmField val apiPinner = hiddenPins()
	@JvmField val mediaPinner = hiddenPins()
	@JvmField val storagePinner = hiddenPins()
	@JvmField val assetPinner = hiddenPins()
	@JvmField val fallbackPinner = hiddenPins()
	@JvmField val endpointPinner = hiddenPins()
}
