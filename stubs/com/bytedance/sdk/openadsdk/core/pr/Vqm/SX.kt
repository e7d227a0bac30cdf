// Stand-in for the Pangle ads SDK's video controller (not served), polled by app.runner.ActionRunnable 10
// through ads.NativeAdHelper. No ad video plays here; the poll state lives in these fields.
package com.bytedance.sdk.openadsdk.core.pr.Vqm

import android.os.Handler

open class SX {
	@JvmField var player: Any? = null
	@JvmField var handler: Handler? = null
	@JvmField var lastPosition: Long = Long.MIN_VALUE
	@JvmField var stalled: Boolean = false
	@JvmField var stallTime: Long = 0L
	@JvmField var totalStallTime: Long = 0L
	@JvmField var pollInterval: Long = 200L

	/** The play position, in ms. */
	open fun FoO(): Long = 0L

	/** Whether it is playing. */
	open fun xa(): Boolean = false

	/** The duration, in ms. */
	open fun CN(): Long = 0L

	/** Whether playback is over. */
	open fun rdk(): Boolean = true

	/** Reports an info code (701 stall started, 702 ended) with an extra. */
	open fun onInfo(what: Int, extra: Int) {}

	open fun onProgress(position: Long, duration: Long) {}

	open fun onStallEnded() {}
}
