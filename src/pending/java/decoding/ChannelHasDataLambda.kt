package decoding

import io.ktor.utils.io.r_2
import io.ktor.utils.io.v_2

// Accepts a non-null value; otherwise defers to the channel's state.
class ChannelHasDataLambda(
    private val channel: v_2,
) : suspend (Any?) -> Boolean {
    override suspend fun invoke(value: Any?): Boolean {
        // The channel is queried only when the value is null.
        return value != null || (channel as r_2).n()
    }
}
