package decoding

import bytesources.ByteSource
import decoders.CharsetDecoder2
import io.ktor.utils.io.v_2
import java.nio.charset.Charset
import kotlinx.coroutines.flow.FlowCollector
import textsources.StringSource

// Decodes each upstream value from the channel and forwards the result downstream;
// the mode selects which source type the values are.
class DecodingFlow(
    private val collector: FlowCollector<Any?>,
    private val charset: Charset,
    private val decoder: CharsetDecoder2,
    private val channel: v_2,
    private val decodeOnCollect: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Mode 0 casts every value to StringSource, any other mode to ByteSource; a value of the
        // other type throws ClassCastException.
        when (decodeOnCollect) {
            0 -> collector.emit((value as StringSource).decode(charset, decoder, channel))
            else -> collector.emit((value as ByteSource).decode(charset, decoder, channel))
        }
    }
}
