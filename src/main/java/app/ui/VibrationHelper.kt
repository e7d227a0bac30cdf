/*
 * Finds the device vibrator, vibrates it in a way that works across API levels, and counts list
 * items by type. From Android 12 the vibrator comes from VibratorManager, before that from the
 * vibrator service. From API 26 vibrateCompat uses an effect from AndroidCompat.createVibration,
 * and before that the deprecated duration call; failures are recorded, not thrown.
 */
package app.ui

import app.main.handlers.CrashReporter
import app.support.SdkChecks
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import java.util.ArrayList

object VibrationHelper {

    @JvmField
    val noOpAction = NoOpViewAction()

    fun getVibrator(context: Context): Vibrator? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService("vibrator_manager") as VibratorManager?
            vibratorManager?.defaultVibrator
        } else {
            context.getSystemService("vibrator") as Vibrator?
        }
    }

    /**
     * Counts the items among the first totalCount positions whose type is neither 1 nor 7, and
     * subtracts that count from totalCount. Example: totalCount 5 with item types 1, 2, 7 gives a
     * window of 3, one counted item, and a result of 4.
     */
    fun countRemainingItems(totalCount: Int, items: ArrayList<*>): Int {
        val window = Math.min(totalCount, items.size)
        var trackCount = 0

        for (i in 0 until window) {
            if ((items[i] as ListItem).type != 1 && (items[i] as ListItem).type != 7) {
                trackCount++
            }
        }

        return totalCount - trackCount
    }

    fun vibrateCompat(vibrator: Vibrator?, duration: Long) {
        try {
            if (SdkChecks.isAtLeastApi26()) {
                val effect = AndroidCompat.createVibration(duration)
                // A null effect or a null vibrator means no vibration.
                if (effect != null && vibrator != null) {
                    vibrator.vibrate(effect)
                }
            } else if (vibrator != null) {
                @Suppress("DEPRECATION")
                vibrator.vibrate(duration)
            }
        } catch (exception: Exception) {
            CrashReporter.recordException(exception)
        }
    }
}

/** This context's vibrator (VibrationHelper.getVibrator). */
fun Context.getVibrator(): Vibrator? = VibrationHelper.getVibrator(this)

/** Vibrates for [duration] ms (VibrationHelper.vibrateCompat). */
fun Vibrator?.vibrateCompat(duration: Long) = VibrationHelper.vibrateCompat(this, duration)
