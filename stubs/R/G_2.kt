// Stand-in for a library part that Kotlin code can't call here: the compiled form of Compose's
// DisposableEffect with two keys (a composable; its effect holder is private), behind the library
// branch liveDataState of the merged class app.util3.AppUtils. No job of the app reaches it.
package R

import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.RememberObserver

object G_2 {
	/** Runs [effect] once remembered, again when a key changes, and disposes it when forgotten. */
	@JvmStatic
	fun b(key1: Any?, key2: Any?, effect: (DisposableEffectScope) -> DisposableEffectResult, composer: Composer) {
		val invalid = composer.changed(key1) or composer.changed(key2)
		if (invalid || composer.rememberedValue() === Composer.Empty) {
			composer.updateRememberedValue(object : RememberObserver {
				private var onDispose: DisposableEffectResult? = null

				override fun onRemembered() {
					onDispose = effect(DisposableEffectScope())
				}

				override fun onForgotten() {
					onDispose?.dispose()
					onDispose = null
				}

				override fun onAbandoned() {}
			})
		}
	}
}
