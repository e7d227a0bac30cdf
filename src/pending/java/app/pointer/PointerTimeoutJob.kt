package app.pointer

import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import kotlinx.coroutines.delay
import kotlin.coroutines.resumeWithException

internal class PointerTimeoutJob(
  private val timeoutMillis: Long,
  private val owner: PointerInputScope
) {

  suspend operator fun invoke() {
    // A timeout of zero or less makes this first delay return at once.
    delay(timeoutMillis - 1)
    // Wait the last millisecond separately, then fail the pending pointer wait with a timeout
    delay(1)
    owner.resumeContinuation?.resumeWithException(PointerEventTimeoutCancellationException(timeoutMillis))
  }
}
