/*
 * Sends Glide image load failures back to the main activity. On a failure, if
 * BaseApplication.mainActivity is set and still alive, it posts an ActivityTask with the url, the
 * ImageSource and action 6 to that activity's handler. Both callbacks return false, so Glide still
 * passes each result on to its target.
 */
package app.support

import android.graphics.drawable.Drawable
import app.main.handlers.ImageSource
import app.tasks.ActivityTask
import com.at.BaseApplication
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(private val url: String, private val source: ImageSource): RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        BaseApplication.mainActivity?.let { activity ->
            if (AppUtils.isContextAlive(activity)) {
                activity.mainHandler.post(ActivityTask(activity, url, source, 6))
            }
        }
        return false
    }
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
    }
}
