package app.theme

import android.content.Intent
import com.at.BaseApplication
import com.at.R
import com.at.ui.themes.ThemeFragment
import app.dispatch.TaskRunnable

/**
 * Action used by the theme screen.
 * @param fragment The theme fragment
 * @param kind 0 posts a [TaskRunnable] for the fragment, any other value opens an image chooser
 */
class ThemePickerAction(
    val fragment: ThemeFragment,
    val kind: Int
) : () -> Unit {

    override operator fun invoke() {
        when (kind) {
            0 -> {
                // Runs later on the handler's thread, not within this call.
                BaseApplication.mainHandler.post(TaskRunnable(fragment, 15))
            }
            else -> {
                // Limits picking to one local image: remote content is excluded and multiple
                // selection is off.
                val photoPickerIntent = Intent().setType("image/*")
                    .setAction(Intent.ACTION_GET_CONTENT)
                    .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                // Nothing happens when no chooser is set; the title is empty when the fragment has
                // no activity.
                fragment.chooser?.let {
                    val t = Intent.createChooser(
                        photoPickerIntent,
                        fragment.activity?.getString(R.string.select_picture).orEmpty()
                    )
                    it.launch(t)
                }
            }
        }
    }
}
