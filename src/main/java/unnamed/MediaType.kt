package unnamed

/** The kind of a file sniffed from its first bytes (DetectionResult.type). */
enum class MediaType { AUDIO, VIDEO, UNKNOWN }
