package com.bumptech.glide

import android.media.AudioRecord

/** App state of the recognition recorder. */
object c_2 {
    /** The recorder last made by pelririx.AppHelpers.recordAudio; released when recognition ends. */
    @JvmField
    var c: AudioRecord? = null

    /** Audio capture goes on while this stays true. */
    @JvmField
    var d = false

    /** A new random seed for the song generator's audio model, as decimal text. */
    @JvmStatic
    fun b0(): String = kotlin.random.Random.nextInt(0, Int.MAX_VALUE).toString()
}
