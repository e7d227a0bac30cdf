/*
 * Sets the given drawable as the activity window's decor view background.
 */
package app.support

import android.graphics.drawable.Drawable
import com.at.MainActivity

suspend fun applyWindowBackground(activity: MainActivity, background: Drawable) {
  activity.window.decorView.background = background
}
