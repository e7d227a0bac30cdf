package images

import android.content.Context
import com.bumptech.glide.Glide

/** The image loader is Glide; initialize sets it up for the application context. */
object ImageLoader {
	@JvmStatic
	fun initialize(context: Context) {
		Glide.get(context.applicationContext)
	}
}
