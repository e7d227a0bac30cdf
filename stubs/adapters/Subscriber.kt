// Stand-in for the call-cancelling future of Retrofit's CompletableFuture call adapter (private in
// the served Retrofit): the future MultiTypeHolder.adapt hands back; cancelling it cancels the call.
package adapters

import java.util.concurrent.CompletableFuture
import retrofit2.Call

class Subscriber(private val call: Call<*>) : CompletableFuture<Any?>() {
	override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
		if (mayInterruptIfRunning) call.cancel()
		return super.cancel(mayInterruptIfRunning)
	}
}
