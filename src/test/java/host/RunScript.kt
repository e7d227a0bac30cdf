package host

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.AbsSeekBar
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import java.awt.BasicStroke
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * The run command's host (not a test; surefire runs it only when named with -Dtest=RunScript).
 * It boots the app as Android would, from the manifest: the Application, then the launcher
 * activity. Then it plays the script given as -Dscript=FILE, one user action a line:
 *
 *     tap NAME            click the view with that id name, or else with that text
 *     type TEXT           type into the focused field (or the first one shown)
 *     type @FIELD TEXT    type into the field with that id name or hint
 *     enter               press the field's keyboard action (search, done...)
 *     pick ITEM           choose an item from the open dialog or popup, the drawer or the menu
 *     back                press back
 *     wait [MS]           let the app run for MS milliseconds (1000)
 *     allow / deny        answer the permission prompt the app has open (Allow / Don't allow), as the
 *                         system's prompt does: the permissions it asks for are granted or not, and the
 *                         app gets the answer (onRequestPermissionsResult)
 *     swipe NAME left|right  drag the pager with that id name one page, as a finger does (left
 *                         shows the next page)
 *     grant overlay       the user allows "display over other apps": granted, and the settings page
 *                         the app opened for it returns
 *     online              the device has an internet connection from now on (Wi-Fi); it starts with none
 *     audio FILE [TITLE [| ARTIST]]  a silent WAV named FILE lands in the device's Music folder and
 *                         in its media store (MediaStore, host.DeviceMedia), as the media scanner puts it
 *     view FILE           another app (a file manager) opens the device's audio FILE (its media
 *                         store URI) with a VIEW intent; the app's activity that takes it gets it
 *     send text TEXT      another app shares TEXT (a link or words) with a SEND intent
 *     send FILE           another app shares the project's file FILE (e.g. a playlist .atlt), put in
 *                         the device's Download folder, with a SEND intent (its uri in EXTRA_STREAM)
 *     push KEY VALUE      the user taps a push notification that carries KEY=VALUE (e.g. push
 *                         open_musgen 1 opens the AI song generator): the main screen gets it
 *     image FILE          the user picks the project's picture FILE (put in the device's Pictures
 *                         folder) in the image picker the app opened; the app gets its file uri back
 *     file FILE           the user picks the device's audio FILE (from `audio`, in its Music folder) in
 *                         the file picker the app opened; the app gets its file uri back
 *     account NAME        the user picks the account NAME in the system's account chooser the app
 *                         opened; the app gets the account's name back
 *
 * Lines starting with # are skipped. After each line it prints the texts on screen, top to
 * bottom, each with its view's id name; at the end it saves a PNG of the screen (-Dpng=FILE,
 * default target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunScript {

	/** The activities started so far, the one shown last. */
	private val stack = ArrayList<ActivityController<out Activity>>()
	private val activity: Activity get() = stack.last().get()
	private val services = HashMap<String, ServiceController<out Service>>()
	private var startId = 0

	@Test
	fun run() {
		val app = ApplicationProvider.getApplicationContext<android.app.Application>()
		val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
			?: error("the manifest names no launcher activity")
		@Suppress("UNCHECKED_CAST")
		val cls = Class.forName(launch.component!!.className) as Class<Activity>
		println("== ${app.javaClass.name} / ${cls.name}")
		DeviceMedia.install()
		stack.add(Robolectric.buildActivity(cls, Intent(launch)).setup())
		idle(500)
		val script = System.getProperty("script")?.let { File(it).readLines() } ?: listOf("wait")
		show()
		for (raw in script) {
			val line = raw.trim()
			if (line.isEmpty() || line.startsWith("#")) continue
			println("> $line")
			try {
				play(line)
			} catch (e: Throwable) {
				println("!! ${e.javaClass.simpleName}: ${e.message}")
			}
			show()
		}
		val png = File(System.getProperty("png") ?: "target/screen.png")
		png.absoluteFile.parentFile.mkdirs()
		ImageIO.write(paint(), "png", png)
		println("== saved ${png.path}")
	}

	/**
	 * As Android would: starts the app's services and activities that were asked for, stops the
	 * services that were stopped, and when the shown activity finishes, brings back the one below
	 * it. Intents for other apps are only printed.
	 */
	private fun follow() {
		val app = ApplicationProvider.getApplicationContext<android.app.Application>()
		val shadow = shadowOf(app)
		while (true) {
			val intent = shadow.nextStartedService ?: break
			val name = app.packageManager.resolveService(intent, 0)?.serviceInfo?.takeIf { it.packageName == app.packageName }?.name
			if (name == null) {
				println("== (service of another app: $intent)")
				continue
			}
			@Suppress("UNCHECKED_CAST")
			val service = services.getOrPut(name) {
				println("== started ${name.substringAfterLast('.')}")
				Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
			}
			service.withIntent(intent).startCommand(0, ++startId)
		}
		while (true) {
			val intent = shadow.nextStoppedService ?: break
			services.remove(app.packageManager.resolveService(intent, 0)?.serviceInfo?.name)?.destroy()
		}
		services.entries.removeIf { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
		while (true) {
			val top = stack.last()
			if (top.get().isFinishing && stack.size > 1) {
				top.pause().stop().destroy()
				stack.removeAt(stack.size - 1)
				stack.last().restart().resume()
				println("== back to ${activity.javaClass.simpleName}")
				continue
			}
			val intent = shadowOf(app).nextStartedActivity ?: return
			val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
			if (info == null || info.packageName != app.packageName) {
				println("== (to another app: $intent)")
				continue
			}
			@Suppress("UNCHECKED_CAST")
			val cls = Class.forName(info.name) as Class<Activity>
			top.pause().stop()
			stack.add(Robolectric.buildActivity(cls, intent).setup())
			println("== started ${cls.simpleName}")
		}
	}

	private fun play(line: String) {
		val verb = line.substringBefore(' ')
		val arg = line.substringAfter(' ', "").trim()
		when (verb) {
			"tap" -> click(find(arg) ?: error("nothing shown is named \"$arg\""))
			"type" -> {
				val field: EditText
				val text: String
				if (arg.startsWith("@")) {
					val name = arg.substring(1).substringBefore(' ')
					text = arg.substringAfter(' ', "")
					field = shown().filterIsInstance<EditText>().firstOrNull { idName(it) == name || it.hint?.toString() == name }
						?: error("no field \"$name\"")
				} else {
					text = arg
					field = shown().filterIsInstance<EditText>().let { all -> all.firstOrNull { it.hasFocus() } ?: all.firstOrNull() }
						?: error("no field shown")
				}
				field.requestFocus()
				field.setText(text)
				field.setSelection(field.text.length)
			}
			"enter" -> {
				val field = shown().filterIsInstance<EditText>().let { all -> all.firstOrNull { it.hasFocus() } ?: all.firstOrNull() }
					?: error("no field shown")
				val action = field.imeOptions and EditorInfo.IME_MASK_ACTION
				field.onEditorAction(if (action == EditorInfo.IME_ACTION_UNSPECIFIED) EditorInfo.IME_ACTION_DONE else action)
			}
			"pick" -> pick(arg)
			"back" -> back()
			"wait" -> idle(arg.toLongOrNull() ?: 1000)
			"allow", "deny" -> answerPermissionPrompt(verb == "allow")
			"swipe" -> swipe(arg.substringBefore(' '), arg.substringAfter(' ', ""))
			"grant" -> if (arg == "overlay") grantOverlay() else error("unknown permission \"$arg\"")
			"online" -> goOnline()
			"audio" -> addAudio(arg.substringBefore(' '), arg.substringAfter(' ', ""))
			"view" -> view(arg)
			"send" -> send(arg)
			"image" -> pickImage(arg)
			"file" -> pickFile(arg)
			"account" -> pickAccount(arg)
			"push" -> push(arg.substringBefore(' '), arg.substringAfter(' ', ""))
			else -> error("unknown action \"$verb\"")
		}
		idle(300)
	}

	/** The permission request last answered. */
	private var answered: Any? = null

	private fun answerPermissionPrompt(allow: Boolean) {
		val asked = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: error("no permission prompt is open")
		answered = asked
		val app = ApplicationProvider.getApplicationContext<android.app.Application>()
		if (allow) shadowOf(app).grantPermissions(*asked.requestedPermissions)
		// the prompt's answer comes back as Android sends it: the result of the prompt the activity started
		val prompt = android.content.pm.PackageManager::class.java.getMethod("buildRequestPermissionsIntent", Array<String>::class.java)
			.invoke(activity.packageManager, asked.requestedPermissions) as Intent
		val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
			.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.requestedPermissions.size) {
				if (allow) android.content.pm.PackageManager.PERMISSION_GRANTED else android.content.pm.PackageManager.PERMISSION_DENIED
			})
		shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, answer)
	}

	/** As the system's "display over other apps" page does when the user allows it: the page the app opened for a result answers. */
	private fun grantOverlay() {
		org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
		while (true) {
			val opened = shadowOf(activity).nextStartedActivityForResult ?: return
			if (opened.intent.action == android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
				return shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null)
			}
		}
	}

	private fun addAudio(file: String, tags: String) {
		val title = tags.substringBefore('|').trim().ifEmpty { file.substringBeforeLast('.') }
		DeviceMedia.addAudio(activity, file, title, tags.substringAfter('|', "").trim())
	}

	/** As Android delivers a VIEW intent of a media store file: to the app's activity that declares it (single-task: the running one). */
	private fun view(file: String) {
		val row = DeviceMedia.Store.rows.lastOrNull { it.getAsString(android.provider.MediaStore.Audio.Media.DATA).endsWith("/$file") }
			?: error("no device file \"$file\" (add it with audio)")
		val uri = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getAsLong(android.provider.MediaStore.Audio.Media._ID))
		val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, row.getAsString(android.provider.MediaStore.Audio.Media.MIME_TYPE))
			.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
		val app = ApplicationProvider.getApplicationContext<android.app.Application>()
		val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull { it.activityInfo.packageName == app.packageName }?.activityInfo
			?: error("no activity of the app opens $intent")
		val running = stack.lastOrNull { it.get().javaClass.name == info.name }
		if (running != null && info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
			@Suppress("UNCHECKED_CAST")
			(running as ActivityController<Activity>).newIntent(intent)
		} else {
			@Suppress("UNCHECKED_CAST")
			stack.add(Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup())
			println("== started ${info.name.substringAfterLast('.')}")
		}
	}

	/**
	 * As the user taps a push notification (PushFcmService.showNotification): the main screen opens,
	 * or gets the intent when it is running, with the one extra [key] = [value].
	 */
	private fun push(key: String, value: String) {
		val app = ApplicationProvider.getApplicationContext<android.app.Application>()
		val intent = Intent(app, com.at.MainActivity::class.java).putExtra(key, value)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
		@Suppress("UNCHECKED_CAST")
		val running = stack.lastOrNull { it.get() is com.at.MainActivity } as ActivityController<Activity>?
		if (running != null) running.newIntent(intent) else stack.add(Robolectric.buildActivity(com.at.MainActivity::class.java, intent).setup())
	}

	/**
	 * As another app shares to the player (SEND): "text TEXT" shares the text; else the argument is a
	 * file of the project, put in the device's Download folder and shared as a file (its uri in
	 * EXTRA_STREAM, typed by its extension, application/octet-stream when unknown).
	 */
	private fun send(arg: String) {
		val intent = Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
		if (arg.startsWith("text ")) {
			intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, arg.substringAfter(' '))
		} else {
			val source = File(arg).takeIf { it.isFile } ?: error("no file \"$arg\"")
			val file = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), source.name)
			file.parentFile!!.mkdirs()
			source.copyTo(file, true)
			val type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
			intent.setType(type).putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file))
		}
		val app = ApplicationProvider.getApplicationContext<android.app.Application>()
		val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull { it.activityInfo.packageName == app.packageName }?.activityInfo
			?: error("no activity of the app takes $intent")
		val running = stack.lastOrNull { it.get().javaClass.name == info.name }
		if (running != null && info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
			@Suppress("UNCHECKED_CAST")
			(running as ActivityController<Activity>).newIntent(intent)
		} else {
			@Suppress("UNCHECKED_CAST")
			stack.add(Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup())
			println("== started ${info.name.substringAfterLast('.')}")
		}
	}

	/** As the system's picker does when the user picks a picture: the image picker (or its chooser) the app opened for a result gets the file's uri. */
	private fun pickImage(arg: String) {
		val source = File(arg).takeIf { it.isFile } ?: error("no file \"$arg\"")
		val file = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), source.name)
		file.parentFile!!.mkdirs()
		source.copyTo(file, true)
		while (true) {
			val opened = shadowOf(activity).nextStartedActivityForResult ?: error("no image picker is open")
			@Suppress("DEPRECATION")
			val asked = if (opened.intent.action == Intent.ACTION_CHOOSER) opened.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) else opened.intent
			if (asked?.type?.startsWith("image/") == true) {
				return shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
			}
		}
	}

	/** As the system's file picker (or its chooser) does when the user picks the device's file [name] in the Music folder. */
	private fun pickFile(name: String) {
		val file = File(android.os.Environment.getExternalStorageDirectory(), "Music/$name")
		if (!file.isFile) error("no device file \"$name\"")
		while (true) {
			val opened = shadowOf(activity).nextStartedActivityForResult ?: error("no file picker is open")
			@Suppress("DEPRECATION")
			val asked = if (opened.intent.action == Intent.ACTION_CHOOSER) opened.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) else opened.intent
			if (asked?.action == Intent.ACTION_GET_CONTENT) {
				return shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
			}
		}
	}

	/** As the system's account chooser does when the user picks the account [name]. */
	private fun pickAccount(name: String) {
		while (true) {
			val opened = shadowOf(activity).nextStartedActivityForResult ?: error("no account chooser is open")
			if (opened.intent.component?.className?.endsWith(".ChooseTypeAndAccountActivity") == true) {
				return shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, name))
			}
		}
	}

	/** The system reports a connected Wi-Fi network with internet access. */
	private fun goOnline() {
		val manager = activity.getSystemService(android.net.ConnectivityManager::class.java)
		val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
		shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
		shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
		shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
	}

	private fun swipe(name: String, direction: String) {
		val pager = find(name) as? androidx.viewpager2.widget.ViewPager2 ?: error("no pager \"$name\" shown")
		val step = when (direction) {
			"left" -> -pager.width / 8f
			"right" -> pager.width / 8f
			else -> error("swipe left or right")
		}
		pager.beginFakeDrag()
		repeat(6) {
			pager.fakeDragBy(step)
			idle(16)
		}
		pager.endFakeDrag()
	}

	/** Dialogs and popups first, then the drawer's items, then the toolbar's menu. */
	private fun pick(name: String) {
		val windows = roots()
		if (windows.size > 1) {
			val top = shown(windows.last())
			val hit = top.firstOrNull { text(it) == name } ?: top.firstOrNull { text(it).equals(name, true) }
			if (hit != null) return click(hit)
			// a long list (a popup menu's) lays out only the rows that fit: the user scrolls to the item
			for (list in all(windows.last()).filterIsInstance<android.widget.ListView>()) {
				val at = (0 until list.adapter.count).firstOrNull { list.adapter.getItem(it)?.toString().equals(name, true) } ?: continue
				return list.performItemClick(null, at, list.adapter.getItemId(at)).let {}
			}
		}
		for (view in roots().flatMap { all(it) }) {
			val menu = when (view) {
				is NavigationView -> view.menu
				is Toolbar -> view.menu
				else -> continue
			}
			for (i in 0 until menu.size()) {
				val item = menu.getItem(i)
				if (item.title?.toString().equals(name, true) || idName(item.itemId) == name) {
					menu.performIdentifierAction(item.itemId, 0)
					(view.parent as? androidx.drawerlayout.widget.DrawerLayout)?.closeDrawers()
					return
				}
			}
		}
		click(find(name) ?: error("no item \"$name\""))
	}

	private fun back() {
		val top = roots().last()
		val down = KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0)
		top.dispatchKeyEvent(down)
		top.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP))
	}

	private fun click(view: View) {
		var v: View? = view
		while (v != null) {
			val parent = v.parent
			if (parent is AdapterView<*>) {
				val position = parent.getPositionForView(v)
				parent.performItemClick(v, position, parent.getItemIdAtPosition(position))
				return
			}
			if (v.isClickable || v.hasOnClickListeners()) {
				v.performClick()
				return
			}
			v = parent as? View
		}
		view.performClick()
	}

	/** The view named so, by id name or by text, in the topmost window that has one. */
	private fun find(name: String): View? {
		for (root in roots().reversed()) {
			val views = shown(root)
			views.firstOrNull { idName(it) == name }?.let { return it }
			views.firstOrNull { text(it) == name }?.let { return it }
			views.firstOrNull { text(it).equals(name, true) }?.let { return it }
		}
		return null
	}

	private fun show() {
		if (activity.isFinishing) println("  (${activity.javaClass.simpleName} has finished)")
		// a picture as the window's background (its pixels are not drawn here): its size
		(activity.window.decorView.background as? android.graphics.drawable.BitmapDrawable)?.bitmap?.let { println("  (window background): picture ${it.width}x${it.height}") }
		for ((i, root) in roots().withIndex()) {
			if (i > 0) println("-- window " + (stack.firstOrNull { it.get().window.decorView === root }?.get()?.javaClass?.simpleName
				?: if (root.javaClass.simpleName == "DecorView") "dialog" else root.javaClass.simpleName))
			for (view in shown(root)) {
				val text = text(view)
				if (text.isEmpty()) continue
				val label = idName(view) ?: generateSequence(view.parent as? View) { it.parent as? View }
					.firstNotNullOfOrNull { idName(it) }?.let { "($it)" } ?: "-"
				val state = when {
					view is CompoundButton -> if (view.isChecked) " [on]" else " [off]"
					view is EditText && view.text.isEmpty() -> " [hint]"
					!view.isEnabled -> " [disabled]"
					view.isSelected -> " [selected]"
					else -> ""
				}
				println("  $label: $text$state")
			}
		}
	}

	private fun text(view: View): String = when {
		view is EditText && view.text.isEmpty() -> view.hint?.toString() ?: ""
		view is TextView -> view.text?.toString() ?: ""
		view is ViewGroup -> ""
		else -> view.contentDescription?.toString() ?: ""
	}.trim().replace('\n', ' ')

	private fun idName(view: View) = idName(view.id)

	private fun idName(id: Int): String? =
		if (id == View.NO_ID || id ushr 24 == 0) null else runCatching { activity.resources.getResourceEntryName(id) }.getOrNull()

	private fun roots(): List<View> {
		val wm = WindowManagerGlobal.getInstance()
		val all = wm.viewRootNames.mapNotNull { wm.getRootView(it) }.filter { it.isShown && it.width > 0 }
		// from the topmost full-screen activity up: what is below it is covered
		val covering = stack.map { it.get().window }.filter { !it.isFloating }.map { it.decorView }
		return all.drop(maxOf(0, all.indexOfLast { r -> covering.any { it === r } }))
	}

	private fun shown(): List<View> = roots().flatMap { shown(it) }

	private fun all(root: View): List<View> =
		listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

	/**
	 * The views of one window that are on screen, top to bottom, then left to right: a view that
	 * a later-drawn opaque view covers whole is left out.
	 */
	private fun shown(root: View): List<View> {
		val out = ArrayList<Pair<View, Rect>>()
		fun walk(v: View) {
			val rect = Rect()
			if (v.visibility != View.VISIBLE || v.alpha == 0f || !v.getGlobalVisibleRect(rect)) return
			out.add(v to rect)
			if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
		}
		walk(root)
		val covers = out.withIndex().filter { (_, e) -> colour(e.first.background, e.first)?.let { it ushr 24 == 0xFF } == true }
		val at = IntArray(2)
		return out.withIndex().filter { (i, e) ->
			covers.none { (j, c) -> j > i && c.second.contains(e.second) && !isAncestor(c.first, e.first) }
		}.map { (_, e) -> e.first.getLocationOnScreen(at); Triple(e.first, at[1] + e.first.height / 2, at[0]) }
			.sortedWith(compareBy({ it.second }, { it.third })).map { it.first }
	}

	private fun isAncestor(a: View, v: View): Boolean =
		generateSequence(v.parent) { it.parent }.any { it === a }

	/** Lets the app run for [ms], drawing each window every 50 ms as a screen would (scrolls and drawers move while drawn). */
	private fun idle(ms: Long) {
		val looper = shadowOf(Looper.getMainLooper())
		var left = ms
		do {
			Thread.sleep(10)
			looper.idleFor(Duration.ofMillis(minOf(left, 50)))
			follow()
			for (root in roots()) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
			left -= 50
		} while (left > 0)
		looper.idle()
	}

	/**
	 * A plain drawing of the windows (Robolectric's own graphics draw no pixels on every
	 * machine): each view's background colour, its text, and a line for seek bars.
	 */
	private fun paint(): BufferedImage {
		val windows = roots()
		val main = windows.firstOrNull() ?: activity.window.decorView
		val image = BufferedImage(maxOf(main.width, 1), maxOf(main.height, 1), BufferedImage.TYPE_INT_ARGB)
		val g = image.createGraphics()
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
		val at = IntArray(2)
		val rect = Rect()
		for ((i, root) in windows.withIndex()) {
			if (i > 0) {
				g.color = java.awt.Color(0, 0, 0, 100)
				g.fillRect(0, 0, image.width, image.height)
			}
			fun draw(v: View) {
				if (v.visibility != View.VISIBLE || v.alpha == 0f || !v.getGlobalVisibleRect(rect)) return
				v.getLocationOnScreen(at)
				val x = at[0]
				val y = at[1]
				g.clip = java.awt.Rectangle(rect.left, rect.top, rect.width(), rect.height())
				colour(v.background, v)?.let { g.color = java.awt.Color(it, true); g.fillRect(x, y, v.width, v.height) }
				if (v is ImageView && v.drawable != null) {
					val c = colour(v.drawable, v)
					g.color = java.awt.Color(c ?: 0xFFB0BEC5.toInt(), true)
					val w = v.width - v.paddingLeft - v.paddingRight
					val h = v.height - v.paddingTop - v.paddingBottom
					// an icon is drawn as a small frame, a coloured image as its colour
					if (c != null) g.fillRect(x + v.paddingLeft, y + v.paddingTop, w, h)
					else minOf(w, h, 48).let { d -> g.stroke = BasicStroke(3f); g.drawRect(x + (v.width - d) / 2, y + (v.height - d) / 2, d, d) }
				}
				if (v is AbsSeekBar) {
					g.color = java.awt.Color(0xFFB0BEC5.toInt(), true)
					g.stroke = BasicStroke(4f)
					g.drawLine(x + v.paddingLeft, y + v.height / 2, x + v.width - v.paddingRight, y + v.height / 2)
				}
				if (v is TabLayout.TabView && v.isSelected) {
					g.color = java.awt.Color(0xFFFFB300.toInt(), true)
					g.fillRect(x, y + v.height - 6, v.width, 6)
				}
				if (v is TextView) {
					val s = text(v)
					// text is measured with no font here, so it is centred in the view and clipped by the parent
					(v.parent as? View)?.getGlobalVisibleRect(rect)
					g.clip = java.awt.Rectangle(rect.left, rect.top, rect.width(), rect.height())
					if (s.isNotEmpty()) {
						g.font = Font(Font.SANS_SERIF, if (v.typeface?.isBold == true) Font.BOLD else Font.PLAIN, v.textSize.toInt())
						g.color = java.awt.Color(if (v is EditText && v.text.isEmpty()) v.currentHintTextColor else v.currentTextColor, true)
						val fm = g.fontMetrics
						val w = fm.stringWidth(s)
						val inner = v.width - v.totalPaddingLeft - v.totalPaddingRight
						val left = when (v.gravity and android.view.Gravity.HORIZONTAL_GRAVITY_MASK) {
							android.view.Gravity.CENTER_HORIZONTAL -> x + v.totalPaddingLeft + (inner - w) / 2
							android.view.Gravity.RIGHT, android.view.Gravity.END -> x + v.width - v.totalPaddingRight - w
							else -> x + v.totalPaddingLeft
						}
						g.drawString(s, left, y + (v.height + fm.ascent - fm.descent) / 2)
					}
				}
				if (v is ViewGroup) for (c in 0 until v.childCount) draw(v.getChildAt(c))
			}
			draw(root)
		}
		g.dispose()
		return image
	}

	private fun colour(d: Drawable?, v: View): Int? = when (d) {
		is ColorDrawable -> d.color
		is MaterialShapeDrawable -> d.fillColor?.getColorForState(v.drawableState, d.fillColor!!.defaultColor)
		is GradientDrawable -> d.color?.getColorForState(v.drawableState, d.color!!.defaultColor)
		is LayerDrawable -> (0 until d.numberOfLayers).firstNotNullOfOrNull { colour(d.getDrawable(it), v) }
		else -> null
	}?.takeIf { it ushr 24 != 0 }
}
