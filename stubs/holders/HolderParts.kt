// Stand-ins for library parts that are private or internal in their libraries (Glide's encoder
// registry entry, Media3's audio renderer, a coroutine node list and other unnamed library
// holders), behind the library branches of the merged class runtime.ObjectHolder. They are plain
// interfaces and holders; no job of the app reaches them.
package holders

import androidx.media3.exoplayer.audio.AudioRendererEventListener
import com.bumptech.glide.load.Encoder

/** Glide's EncoderRegistry entry: the data class it handles and its encoder. */
interface EncoderEntry {
	val dataClass: Class<*>
	val encoder: Encoder<*>
}

/** Media3's MediaCodecAudioRenderer, for its event dispatcher. */
interface AudioRendererHost {
	val eventDispatcher: AudioRendererEventListener.EventDispatcher
}

/** A state with an enabled flag. */
interface EnabledState {
	val enabled: Boolean
}

/** A node of a circular linked list. */
interface LinkedNode {
	val next: LinkedNode
}

/** The nodes by their definitions. */
class NodeMap {
	val nodes = HashMap<Any?, LinkedNode>()

	fun nodeFor(definition: Any?): LinkedNode? = nodes[definition]
}

/** A library input and the holder built over it. */
interface SourceInput

class InputHolder(val input: SourceInput)

/** A byte channel read as a stream, and the reader built over it. */
interface ByteChannelStream

class StreamReader(val stream: ByteChannelStream)

/** A pool of the given size. */
class SizedPool(val size: Int)
