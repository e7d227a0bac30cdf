package app.support

import android.content.Context
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Draws this activity behind the system bars. */
fun ComponentActivity.applyEdgeToEdge() = applyEdgeToEdge(this)

/** Pads [view] by the system bars, so its content stays clear of them. */
fun applyEdgeToEdgePadding(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}

fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

/** The activity behind this context is neither finishing nor destroyed. */
fun Context.isContextAlive(): Boolean = AppUtils.isContextAlive(this)

fun Context.dpToPx(dp: Int): Int = dpToPx(this, dp)
