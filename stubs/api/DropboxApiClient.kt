// Stand-in for an R8-merged library holder (its library classes are private or not served): it
// carries the store billing client's payload (kind 9) and, as kind 17, is the Retrofit callback
// that completes a Subscriber with the response body or the HTTP error.
package api

import adapters.Subscriber
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class DropboxApiClient(@JvmField val payload: Any?, @JvmField val kind: Int) : Callback<Any?> {
	override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
		val future = payload as Subscriber
		if (response.isSuccessful) future.complete(response.body()) else future.completeExceptionally(HttpException(response))
	}

	override fun onFailure(call: Call<Any?>, t: Throwable) {
		(payload as Subscriber).completeExceptionally(t)
	}
}
