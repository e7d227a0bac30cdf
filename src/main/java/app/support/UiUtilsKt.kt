/*
 * Gathers shared UI helpers: confirmation dialogs, visibility toggles for views and menu items,
 * display measurements, genre-code string lookup and theme switching. applyTheme sets the style
 * and then starts launchThemeBackground on GlobalScope, which loads the backdrop off the main
 * thread. setLightTheme and applyCurrentTheme only set a style, chosen from or written to
 * Options.light. Screen height is the only measurement kept between calls, in a file-level
 * variable.
 */
package app.support

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.DisplayMetrics
import android.view.Display
import android.view.Menu
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.appcompat.widget.Toolbar
import app.ui.DialogUtils
import app.ui.LocalizedAppCompatActivity
import app.ui.listeners.ClickHandler
import com.at.MainActivity
import com.at.components.options.Options
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.at.R
import com.bumptech.glide.request.RequestOptions as LoadOptions

/**
 * The message depends on isPlaylist, and ConfirmClickListener handles the positive button. Cancel
 * only closes the dialog.
 */
fun showConfirmDialog(context: Context, isPlaylist: Boolean) {
  val dialogMessageRes = if (isPlaylist) R.string.dialog_download_playlist_confirm else R.string.dialog_download_all_confirm
  AlertDialogBuilder(context, DialogUtils.dialogTheme).apply {
    setMessage(dialogMessageRes)
    setPositiveButton(R.string.download, ConfirmClickListener(context, isPlaylist))
      .setNegativeButton(R.string.cancel, null)
      .show()
  }
}

fun hideViews(views: Array<View?>) {
  for (view in views) {
    view?.visibility = View.GONE
  }
}

// Screen size caching
private var cachedScreenHeight: Int = 0

private val colorCache by lazy { AtomicReference<ConcurrentHashMap<Int, Int>>() }

private val sizeCache by lazy { AtomicReference<ConcurrentHashMap<Int, Int>>() }

private val scaleCache by lazy { AtomicInteger(-1) }

private val dimensionCache by lazy { AtomicReference<ConcurrentHashMap<String, Int>>() }

/**
 * Renames the JVM getter so it does not clash with the public getImageLoader() function, which
 * would compile to the same signature.
 */
@get:JvmName("imageLoaderValue")
private val imageLoader by lazy { LoadOptions() }

private val preferenceCache by lazy { AtomicReference<Map<String, Any>>() }

private val initLazy by lazy { AtomicBoolean(false) }

fun dismissDialogSafely(dialog: ProgressDialog?) {
  // Dismisses only when the dialog exists, is showing and its context is still alive according to
  // AppUtils.isContextAlive.
  if (dialog != null && dialog.isShowing && AppUtils.isContextAlive(dialog.context)) {
    dialog.dismiss()
  }
}

fun dpToPx(context: Context,dp: Int): Int {
  val scale = context.resources.displayMetrics.density
  // Adding 0.5 rounds to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5
  // instead of a truncated 4.
  return (dp * scale + 0.5f).toInt()
}

fun getScreenHeight(context: Context): Int {
  // Zero means not yet measured. If the window manager is missing, heightPixels stays 0 and the
  // next call measures again. After the first nonzero value, later calls return that value.
  if (cachedScreenHeight == 0) {
    val displayMetrics = DisplayMetrics()
    val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    cachedScreenHeight = displayMetrics.heightPixels
  }
  return cachedScreenHeight
}

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun getDisplaySize(context: Context, useRealSize: Boolean): Point {
  val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
  val display: Display? = windowManager?.defaultDisplay
  val size = Point()
  // Real size includes system decorations, while getSize gives the app area. A missing display
  // leaves the point at 0,0.
  if (useRealSize) {
    display?.getRealSize(size)
  } else {
    display?.getSize(size)
  }
  return size
}

fun getLocalizedString(context: Context, name: String): String {
  // Only two-character names are looked up in the genre map. Any other name, or an unmatched code,
  // is returned unchanged.
  if (name.length == 2) {
    val resId = AppConfig.getGenreIdMap()[name]
    if (resId != null) {
      return context.getString(resId)
    }
  }
  return name
}

fun getImageLoader(): LoadOptions = imageLoader

fun resetScreenBrightness(activity: MainActivity) {
  val layoutParams = activity.window.attributes
  // -1 clears the window's brightness override so the system setting applies. The attributes must
  // be assigned back for the change to take effect.
  layoutParams.screenBrightness = -1.0f
  activity.window.attributes = layoutParams
}

fun applyTheme(activity: MainActivity, themeId: Int) {
  activity.setTheme(themeId)
  // The background load runs in GlobalScope, so it is not cancelled when the activity finishes.
  GlobalScope.launch {
    launchThemeBackground(activity)
  }
}

fun setDrawableColor(drawable: Drawable, color: Int) {
  // Other drawable types are left unchanged.
  when (drawable) {
    is ShapeDrawable -> drawable.paint.color = color
    is GradientDrawable -> drawable.setColor(color)
    is ColorDrawable -> drawable.color = color
  }
}

fun setLightTheme(activity: MainActivity, themeId: Int) {
  // The light flag is true only for AppThemeLight and is stored before the style is applied.
  Options.light = themeId == R.style.AppThemeLight
  activity.setTheme(themeId)
}

fun setViewsVisibilityById(activity: Activity, visibility: Boolean, vararg viewIds: Int) {
  // Ids that are not found give null views, which setViewsVisible skips. Passing false hides views
  // with GONE.
  setViewsVisible(visibility, *viewIds.map { activity.findViewById<View>(it) }.toTypedArray())
}

fun setMenuItemsVisible(menu: Menu, visible: Boolean, vararg itemIds: Int) {
  itemIds.map { menu.findItem(it) }.forEach { item ->
    item.setVisible(visible)
  }
}

fun setViewVisibleOrInvisible(view: View?, isVisible: Boolean) {
  // INVISIBLE keeps the view's layout space, unlike the GONE used by setViewVisible.
  view?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

fun setViewsVisible(setVisible: Boolean, vararg views: View?) {
  val newVisibility = if (setVisible) View.VISIBLE else View.GONE
  for (view in views) {
    view?.visibility = newVisibility
  }
}

fun setViewsVisibility(views: Array<View?>, newVisibility: Int) {
  for (view in views) {
    view?.visibility = newVisibility
  }
}

fun showMenuItems(menu: Menu, itemIds: Array<Int>) {
  for (id in itemIds) {
    menu.findItem(id).setVisible(true)
  }
}

fun setViewVisible(view: View?, visible: Boolean) {
  view?.visibility = if (visible) View.VISIBLE else View.GONE
}

fun hideAllViews(vararg views: View?) {
  for (view in views) {
    view?.let { setViewVisible(it, false) }
  }
}

fun applyCurrentTheme(activity: LocalizedAppCompatActivity) {
  // Enables edge-to-edge drawing before the style is chosen from Options.light.
  applyEdgeToEdge(activity)
  val themeRes = if (Options.light) R.style.AppThemeLight else R.style.AppTheme
  activity.setTheme(themeRes)
}

fun setupToolbar(activity: LocalizedAppCompatActivity) {
  val toolbar = activity.findViewById<Toolbar>(R.id.my_awesome_toolbar)
  activity.setSupportActionBar(toolbar)
  val actionBar = activity.supportActionBar
  if (actionBar != null) {
    actionBar.setDisplayHomeAsUpEnabled(true)
    actionBar.setHomeButtonEnabled(true)
  }
  // Navigation clicks are handled by ClickHandler rather than the action bar's home item.
  toolbar.setNavigationOnClickListener(ClickHandler(activity, 2))
}

/** Draws the activity behind the system bars. */
fun applyEdgeToEdge(activity: ComponentActivity) {
  activity.enableEdgeToEdge()
}
