// Stand-in for a library part that is restricted in the served library: androidx.core's TypefaceCompatUtil.mmap,
// used by the library branch 10 (emoji2's font loading) of the merged class app.dispatch.TaskRunnable.
package files

import android.content.Context
import android.net.Uri
import androidx.core.graphics.TypefaceCompatUtil
import java.nio.ByteBuffer

object FileMapper {
	/** Maps the file at [uri] into memory; null when it can't be opened. */
	@JvmStatic
	fun mmap(context: Context, uri: Uri): ByteBuffer? = TypefaceCompatUtil.mmap(context, null, uri)
}
