/*
 * Sends an audio signature to a recognition endpoint and maps the outcome to Success or Failure.
 * The AccountSettings pair carries a Retrofit instance and a nested pair of a country code and a
 * lookup, which selects the store front header. A response that lists exceptions becomes a Failure
 * keyed by the first exception code. A thrown error becomes a Failure typed by HTTP status, and
 * cancellation is rethrown instead.
 */
package recognition

import android.util.Base64
import app.storefront.CountryCode
import app.storefront.CountryLookup
import app.storefront.StoreFront
import app.subtitles.AccountSettings
import app.support.AppConfig
import com.shazam.shazamkit.internal.catalog.shazam.server.model.RequestBody
import com.shazam.shazamkit.internal.catalog.shazam.server.model.Signature
import java.util.concurrent.CancellationException
import retrofit2.HttpException
import retrofit2.Retrofit
import shazam.match.Failure
import shazam.match.Result
import shazam.match.Signature2
import shazam.match.Success

class RecognizeSignatureLambda(
    private val container: AccountSettings,
    private val signatureData: Signature2,
) {
    suspend operator fun invoke(): Result {
        // This cast runs outside runCatching, so a non-Retrofit first element throws straight to
        // the caller.
        val api = (container.first as Retrofit).create(JalveVexApi::class.java)
        // Base64.DEFAULT inserts line breaks every 76 characters, so newlines are stripped to keep
        // the data URI on one line.
        val encodedSignature = Base64.encodeToString(signatureData.dataRepresentation, Base64.DEFAULT)
            .replace("\n", "")
        
        val signature = Signature("data:audio/vnd.shazam.sig;base64,$encodedSignature")
        
        return runCatching {
            val bearerToken = "Bearer ${AppConfig.bearerTokenFlow.value}"
            val settings = container.second as AccountSettings
            // These casts run inside runCatching, so a wrong type becomes a Failure with UNKNOWN
            // rather than an exception. A country with no match falls back to the default store
            // front.
            val match = (settings.second as CountryLookup).lookup(settings.first as CountryCode)
            val storeFront = if (match != null) StoreFront(match.id) else AccountSettings.DEFAULT_STORE_FRONT
            
            api.recognize(
                authorization = bearerToken,
                acceptHeader = "application/json; charset=utf-8",
                userAgent = "ShazamKit/2.0.2 Android",
                storeFront = storeFront.id,
                body = RequestBody(signature)
            )
        }.onFailure { throwable ->
            // Cancellation must reach the caller instead of becoming an error result
            if (throwable is CancellationException) throw throwable
        }.fold(
            onSuccess = { responseBody ->
                val exceptions = responseBody.results?.exceptions.orEmpty()
                
                if (exceptions.isEmpty()) {
                    Success(responseBody)
                } else {
                    // Only the first exception's code counts. For example, codes [sh.002, sh.001]
                    // give INVALID_SIGNATURE_DURATION, and an unlisted code gives UNKNOWN.
                    val errorType = when (exceptions.firstOrNull()?.code) {
                        "sh.001" -> ErrorType.INVALID_SIGNATURE
                        "sh.002" -> ErrorType.INVALID_SIGNATURE_DURATION
                        else -> ErrorType.UNKNOWN
                    }
                    Failure(RecognitionClientError(errorType, null))
                }
            },
            onFailure = { throwable ->
                val errorType = when (throwable) {
                    is HttpException -> when (throwable.code()) {
                        in 500..599 -> ErrorType.SERVER_ERROR
                        // For example, status 503 maps to SERVER_ERROR and 401 to UNAUTHORIZED. A
                        // 404, or any non-HTTP throwable, maps to UNKNOWN, and the throwable is
                        // kept as the cause.
                        401 -> ErrorType.UNAUTHORIZED
                        else -> ErrorType.UNKNOWN
                    }
                    else -> ErrorType.UNKNOWN
                }
                Failure(RecognitionClientError(errorType, throwable))
            }
        )
    }
}
