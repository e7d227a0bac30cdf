package com.at.components.cutter.audiofile

/** The cutter's sound file; AppHelpers.decodeAudioFile does the decoding. */
class SoundFile {
    /** The file has no audio track that can be decoded. */
    class InvalidInputException(message: String) : Exception(message)
}
