package app.playlist2

import android.graphics.drawable.Drawable
import android.widget.EditText
import app.ads.InterstitialAdManager
import com.at.MainActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * One action object for several callers; kind picks the work and what target and arg must be.
 * Kind 3: target is the InterstitialAdManager and arg the MainActivity; once the ad SDK is ready the
 * first Unity ad is loaded. Kind 8: target is a file uri another app handed over and arg the
 * MainActivity; the file plays. Kinds 5 and 6: the submit forms' terms were agreed to; target is the
 * form's send action (SubmitAction, SubmitRadioAction), run once arg, the terms dialog, is closed. Kind 7: target is a search box and arg its clear drawable; the drawable
 * shows at the end of the box only while there is text to clear.
 */
class ConfirmAction(val kind: Int, val target: Any?, val arg: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> (target as InterstitialAdManager).loadUnity(arg as MainActivity, true)
            // A file another app handed over, once storage may be read: it is played (ShareMediaAction).
            8 -> {
                val activity = arg as MainActivity
                app.playback2.IntentRouter.shareMediaUri = target as android.net.Uri
                activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { app.playback2.ShareMediaAction(activity).share() }
            }
            5, 6 -> {
                (arg as android.app.Dialog).dismiss()
                (target as () -> Unit).invoke()
            }
            7 -> {
                val editText = target as EditText
                val drawables = editText.compoundDrawables
                val clear = if (editText.text.isNullOrEmpty()) null else arg as Drawable?
                editText.setCompoundDrawables(drawables[0], drawables[1], clear, drawables[3])
            }
        }
    }
}
