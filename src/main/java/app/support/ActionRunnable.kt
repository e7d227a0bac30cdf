/*
 * Runs one of two actions chosen by kind, reusing its untyped constructor fields as different
 * types for each. Kind 0 starts LoadArtworkCoroutine on the main activity's lifecycle scope, while
 * any other kind checks and updates Compose states.
 */
package app.support

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.ui.support.UiHelpers
import com.at.BaseApplication
import com.at.MainActivity
import kotlinx.coroutines.launch

class ActionRunnable(
	private val context: Any?,
	private val track: Track,
	private val imageView: Any?,
	private val progressBar: Any?,
	private val state: Any?,
	private val selectedState: Any?,
	private val kind: Int
) : kotlin.jvm.functions.Function0<Any> {

	override fun invoke(): Any {
		return when (kind) {
			0 -> {
				val activity = BaseApplication.mainActivity
				// With no main activity nothing is launched, yet Unit is still returned.
				activity?.lifecycleScope?.launch(
					block = { LoadArtworkCoroutine(
						context as Context, track, imageView as ImageView, progressBar as ProgressBar,
						state as () -> Unit, selectedState as MainActivity
					)() }
				)
				Unit
			}
			else -> {
				if ((context as MutableState<*>).value as Boolean) {
					UiHelpers.setStateValue(progressBar as MutableState<Any?>, true)
				} else {
					val readableState = state as MutableState<*>
					// A matching track marks selectedState true; any other track, null included,
					// goes to the imageView callback.
					if (readableState.value as Track? == track) {
						(selectedState as MutableState<Any?>).value = true
					} else {
						(imageView as Function1<Track?, *>).invoke(readableState.value as Track?)
					}
				}
				Unit
			}
		}
	}
}
