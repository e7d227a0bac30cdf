package app.support

import android.app.Activity
import android.os.Handler
import android.view.View

/** The activity's view [id]; throws when the layout has none. */
fun <T : View> findView(activity: Activity, id: Int): T = activity.findViewById<T>(id)!!

/** This activity's view [id]; throws when the layout has none. */
@JvmName("findViewOf")
fun <T : View> Activity.findView(id: Int): T = findView(this, id)

/** Drops every callback and message still queued on this handler. */
fun Handler.removeAllCallbacks() = removeCallbacksAndMessages(null)
