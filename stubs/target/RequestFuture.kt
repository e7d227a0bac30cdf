// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Glide's RequestFutureTarget for a bitmap). No job of the app reaches it.
package target

import android.graphics.Bitmap
import com.bumptech.glide.request.RequestFutureTarget

class RequestFuture(width: Int, height: Int) : RequestFutureTarget<Bitmap>(width, height)
