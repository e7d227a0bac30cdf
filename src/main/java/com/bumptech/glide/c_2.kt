package com.bumptech.glide

import android.media.AudioRecord

/** App state of the recognition recorder. */
object c_2 {
    /** The recorder last made by pelririx.AppHelpers.recordAudio; released when recognition ends. */
    @JvmField
    var audioRecord: AudioRecord? = null

    /** Audio capture goes on while this stays true. */
    @JvmField
    var isCapturing = false

    /** A new random seed for the song generator's audio model, as decimal text. */
    @JvmStatic
    fun randomSeed(): String = kotlin.random.Random.nextInt(0, Int.MAX_VALUE).toString()
}
