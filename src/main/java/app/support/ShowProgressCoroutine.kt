/*
 * Hides the image and shows the progress bar, skipping null views; ArtworkLoader runs it on the
 * main dispatcher.
 */
package app.support

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

class ShowProgressCoroutine(
    private val imageView: ImageView?,
    private val progressBar: ProgressBar?
) {

    suspend operator fun invoke() {
        imageView?.visibility = View.INVISIBLE
        progressBar?.visibility = View.VISIBLE
    }

}
