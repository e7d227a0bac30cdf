package Cb

import okhttp3.Interceptor
import okhttp3.Response

/** Sends every request with [userAgent] as its User-Agent (HttpClient.execute adds it when asked). */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()
		if (userAgent.isBlank()) return chain.proceed(request)
		return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build())
	}
}
