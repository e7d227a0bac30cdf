// Stand-in for the accessors that R8 made for the Pangle ads SDK's video controller (not served; see
// com.bytedance.sdk.openadsdk.core.pr.Vqm.SX), read by app.runner.ActionRunnable 10. Each reads or
// writes the controller's own state.
package ads

import android.os.Handler
import com.bytedance.sdk.openadsdk.core.pr.Vqm.SX

object NativeAdHelper {
	@JvmStatic fun getPlayer(c: SX): Any? = c.player
	@JvmStatic fun getHandler(c: SX): Handler? = c.handler
	@JvmStatic fun getLastPosition(c: SX): Long = c.lastPosition
	@JvmStatic fun setLastPosition(c: SX, value: Long) { c.lastPosition = value }
	@JvmStatic fun isStalled(c: SX): Boolean = c.stalled
	@JvmStatic fun setStalled(c: SX, value: Boolean) { c.stalled = value }
	@JvmStatic fun getStallTime(c: SX): Long = c.stallTime
	@JvmStatic fun setStallTime(c: SX, value: Long) { c.stallTime = value }
	@JvmStatic fun getTotalStallTime(c: SX): Long = c.totalStallTime
	@JvmStatic fun setTotalStallTime(c: SX, value: Long) { c.totalStallTime = value }
	@JvmStatic fun getPollInterval(c: SX): Long = c.pollInterval
	@JvmStatic fun postInfo(c: SX, what: Int, extra: Int) { c.onInfo(what, extra) }
	@JvmStatic fun postProgress(c: SX, position: Long, duration: Long) { c.onProgress(position, duration) }
	@JvmStatic fun onStallEnded(c: SX) { c.onStallEnded() }
}
