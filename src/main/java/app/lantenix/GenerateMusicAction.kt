/*
 * Click action with two behaviours, chosen by which constructor built it. In mode 0 it reads a
 * genre, a prompt and two flags from Compose state and posts them as a GenerationRequest on the
 * app bus. It then finishes the generation activity and, when picture-in-picture applies, starts
 * MainActivity. In mode 1 the same four state slots carry other meanings: a boolean gate, a Track
 * for a callback, and two flags it sets.
 */
package app.lantenix

import android.content.Intent
import androidx.compose.runtime.MutableState
import app.artist.Track
import app.support.AppUtils
import app.support.SdkChecks
import app.ui.support.UiHelpers
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.generation.MusicGenerationActivity

class GenerateMusicAction : () -> Any {
    /**
     * 0 when built with the activity constructor and 1 when built with the callback constructor;
     * invoke branches on this value.
     */
    private val mode: Int
    /**
     * Holds either a nullable MusicGenerationActivity or a (Track) -> Unit callback, matching
     * mode, and is cast back in invoke.
     */
    private val target: Any?
    private val genre: MutableState<Any?>
    private val prompt: MutableState<Any?>
    private val instrumental: MutableState<Any?>
    private val loading: MutableState<Any?>

    constructor(
        target: MusicGenerationActivity?,
        genre: MutableState<Any?>,
        prompt: MutableState<Any?>,
        instrumental: MutableState<Any?>,
        loading: MutableState<Any?>
    ) {
        this.mode = 0
        this.target = target
        this.genre = genre
        this.prompt = prompt
        this.instrumental = instrumental
        this.loading = loading
    }

    constructor(
        genre: MutableState<Any?>,
        target: (Track) -> Unit,
        prompt: MutableState<Any?>,
        instrumental: MutableState<Any?>,
        loading: MutableState<Any?>
    ) {
        this.mode = 1
        this.target = target
        this.genre = genre
        this.prompt = prompt
        this.instrumental = instrumental
        this.loading = loading
    }

    override fun invoke(): Any {
        if (mode == 0) {
            val activity = target as MusicGenerationActivity?
            if (activity != null) {
                // Each cast throws if its state holds another type, so mode 0 needs String,
                // String, Boolean and Boolean in genre, prompt, instrumental and loading.
                val value = genre.value as String

                val text = prompt.value as String
                val selected = instrumental.value as Boolean
                val active = loading.value as Boolean
                // The request takes the loading flag third and the instrumental flag fourth.
                AppUtils.registerBus(GenerationRequest(value, text, active, selected))
                activity.finish()
                // Runs only on API 26+ with the pip option on. A new-task MainActivity intent is
                // started from the finishing activity only if the main activity is alive and in
                // picture-in-picture mode.
                if (SdkChecks.isAtLeastApi26() && Options.pip) {
                    val host = BaseApplication.mainActivity
                    if (host != null && AppUtils.isContextAlive(host)) {
                        if (SdkChecks.isAtLeastApi26() && host.isInPictureInPictureMode) {
                            val intent = Intent(activity, MainActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        } else {
            // In mode 1, genre holds a Boolean. When it is false, the Track stored in prompt goes
            // to the callback. When it is true, instrumental becomes true and loading becomes
            // false.
            val flag = genre.value as Boolean

            if (!flag) {
                val track = prompt.value as Track
                @Suppress("UNCHECKED_CAST")
                val action = target as (Track) -> Unit
                action.invoke(track)
            } else {
                UiHelpers.setStateValue(instrumental, true)
                loading.value = false
            }
        }
        return Unit
    }
}
