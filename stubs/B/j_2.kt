// Stand-in for a library that is not served: Compose runtime-livedata's observeAsState effect
// (kind 8: the state follows the LiveData while the lifecycle owner is active), behind the
// library branch liveDataState of the merged class app.util3.AppUtils. No job of the app reaches
// it.
package B

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class j_2(
	private val liveData: LiveData<Any?>,
	private val owner: LifecycleOwner,
	private val state: MutableState<Any?>,
	private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
	override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
		val observer = Observer<Any?> { state.value = it }
		liveData.observe(owner, observer)
		return scope.onDispose { liveData.removeObserver(observer) }
	}
}
