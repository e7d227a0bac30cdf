/*
 * Pointer input scope bound to one ErrorLogger node. It acts as a density converter and as the
 * continuation that finishes the handler. A handler suspends in returnPointerEvent, which stores
 * the requested pass and its continuation for whoever delivers the next event. withTimeoutBlock
 * races a block against a PointerTimeoutJob that fails that stored continuation. When the scope
 * resumes, it removes itself from the node's pointerHandlers under that list's lock and then
 * forwards the result to completion.
 */
package app.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.CancelTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import app.layout.PlaybackNotifier
import app.platform.TouchConfiguration
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resumeWithException

internal class PointerInputScope(
  private val owner: ErrorLogger,
  private val completion: CancellableContinuation<Any?>
) : DensityScope, Continuation<Any?> {
  private val layoutNode = owner
  /**
   * Set while a handler waits in returnPointerEvent; the timeout paths resume it with a
   * PointerEventTimeoutCancellationException.
   */
  var resumeContinuation: CancellableContinuation<Any?>? = null
  var eventPass: PointerEventPass = PointerEventPass.Main

  override val context: CoroutineContext
    get() = EmptyCoroutineContext

  override val density: Float
    get() = layoutNode.getDensity()

  override val fontScale: Float
    get() = layoutNode.getFontScale()

  override fun toDp(px: Int): Dp = layoutNode.toDp(px)

  override fun toDp(px: Float): Dp = Dp(px / layoutNode.getDensity())

  override fun toSp(px: Float): TextUnit = layoutNode.toSp(px)

  override fun Dp.toPx(): Float = value * layoutNode.getDensity()

  override fun DpSize.toSize(): Size = StringUtils.toSize(this, layoutNode)

  override fun TextUnit.toPx(): Float = StringUtils.toPx(this, layoutNode)

  override fun Size.toDpSize(): DpSize = StringUtils.toDpSize(this, layoutNode)

  override fun TextUnit.toDp(): Dp = StringUtils.toDp(this, layoutNode)

  override fun Dp.roundToPx(): Int = StringUtils.roundToPx(this, layoutNode)

  suspend fun returnPointerEvent(pass: PointerEventPass): Any? =
    suspendCancellableCoroutine<Any?> { cont ->
      eventPass = pass
      resumeContinuation = cont
    }

  fun getCenter(): Long {
    // Per axis, this is half the amount by which the touch configuration's size exceeds the node's
    // size, clamped at zero. The node size packs width in the high 32 bits and height in the low
    // 32 bits. For example, a 48x48 touch size on a 40x20 node gives 4 and 14.
    val t = StringUtils.toSize(PlaybackNotifier.requireOwner(layoutNode).touchConfiguration.getSize(), layoutNode)
    val size = layoutNode.size
    return com.bumptech.glide.d_2.H(
      maxOf(0f, (SizeUtils.width(t) - (size shr 32).toInt()).toFloat()) / 2f,
      maxOf(0f, (SizeUtils.height(t) - (size and 0xFFFFFFFFL).toInt()).toFloat()) / 2f
    )
  }

  fun getTouchConfiguration(): TouchConfiguration =
    PlaybackNotifier.requireOwner(layoutNode).touchConfiguration

  suspend fun <T> withTimeoutBlock(
    timeoutMillis: Long,
    block: suspend PointerInputScope.() -> T
  ): T {
    // A zero or negative timeout fails any pending pointer wait at once, and the block below still
    // runs.
    if (timeoutMillis <= 0L) {
      resumeContinuation?.resumeWithException(
        PointerEventTimeoutCancellationException(timeoutMillis)
      )
    }

    val timeoutJob = layoutNode.coroutineScope().launch {
      PointerTimeoutJob(timeoutMillis, this@PointerInputScope).invoke()
    }

    try {
      return block()
    } finally {
      // Cancelling the timer whether the block returns or throws keeps a late timeout from failing
      // a later wait.
      timeoutJob.cancel(CancelTimeoutCancellationException)
    }
  }

  override fun resumeWith(result: Result<Any?>) {
    synchronized(layoutNode.pointerHandlers) {
      layoutNode.pointerHandlers.remove(this)
    }
    completion.resumeWith(result)
  }
}
