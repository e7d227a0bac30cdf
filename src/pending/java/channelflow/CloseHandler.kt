package channelflow

import hb.CancellableContinuation
import shazam.match.AudioSampleRate
import app.pointer.PointerState

// Function object whose behaviour is chosen by [kind]:
// - 0: resumes [target], a continuation, with Unit and returns Unit.
// - 1: returns input / 2 * 1000 / the sample rate held in [target], as Long.
// - 2: stores the boolean input as the pressed state of [target], if there is one, and returns Unit.
class CloseHandler : (Any?) -> Any? {
    val kind: Int

    constructor() {
        kind = 2
    }

    constructor(audioSampleRateInHz: AudioSampleRate) {
        kind = 1
        target = audioSampleRateInHz
    }

    constructor(continuation: CancellableContinuation<*>) {
        kind = 0
        target = continuation
    }

    /**
     * Mutable so a handler made with the no-argument constructor can be given a pointer later;
     * until then kind 2 changes nothing.
     */
    var target: Any? = null

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
                Unit
            }
            1 -> {
                // Integer steps: halving first drops an odd sample, so 88201 at 44100 Hz gives
                // 44100 * 1000 / 44100 = 1000.
                val sampleCount = input as Number
                (sampleCount.toInt() / 2).toLong() * 1000 / (target as AudioSampleRate).sampleRateInHz
            }
            else -> {
                val newIsPressed = input as Boolean
                val pointer: PointerState? = target as PointerState?
                pointer?.isPressed = newIsPressed
                Unit
            }
        }
    }
}
