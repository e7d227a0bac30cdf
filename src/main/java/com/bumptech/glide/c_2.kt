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
}
