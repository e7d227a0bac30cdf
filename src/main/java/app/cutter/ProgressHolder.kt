package app.cutter

import android.app.Activity

/** Reports a sound file's decoding progress to the cutter screen that [activity] is. */
class ProgressHolder(@JvmField val activity: Activity)
