// Stand-in for a library part that is private or internal in the served library: Glide's RequestManager lifecycle
// (package-private), behind the library branch 18 of the merged class app.runner.ActionRunnable.
// No job of the app reaches it.
package requests

import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener

interface LifecycleRequests : LifecycleListener {
	val lifecycle: Lifecycle
}
