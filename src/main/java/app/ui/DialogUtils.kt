/*
 * Builds and shows the app's dialogs, toasts and in-dialog web pages. Most dialogs come from
 * AlertDialog.Builder under dialogTheme and get their button behaviour from listener objects such
 * as DialogButtonListener and DialogDismissListener. Toast helpers post their work to
 * BaseApplication's main handler, while showToast keeps its last toast in currentToast so that the
 * next one cancels it first. The page helpers all go through openWebPage, passing a bitmask that
 * switches off some arguments and picks the dialog height and back-key handling.
 * showSingleActionDialog records its dialog in currentDialog, so a second call while that dialog
 * is showing does nothing.
 */
package app.ui

import app.main.handlers.AppContextHolder
import app.main.handlers.CancelHandler
import app.main.handlers.CrashReporter
import app.main.handlers.PlaybackQueue
import app.support.AppConfig
import app.support.AppUtils
import app.support.LocaleHelper
import app.support.RegionUtils
import app.support.SdkChecks
import app.support.getScreenHeight
import app.support.getScreenWidth
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import androidx.appcompat.app.AlertDialog
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import android.content.Context
import java.util.Locale

object DialogUtils {

    val pattern = longArrayOf(500, 20, 100, 60, 100)
    /**
     * Set only by showSingleActionDialog and cleared by that dialog's own dismiss listener; while
     * it is showing, showSingleActionDialog returns without building another.
     */
    var currentDialog: AlertDialog? = null
    @JvmField
    var currentToast: Toast? = null
    /**
     * Evaluated once when the object is first used, so a later change to Options.light has no
     * effect unless this var is reassigned.
     */
    var dialogTheme =
        if (Options.light) 2131951621 else R.style.AudiophileThemeDark
    /**
     * From API 26 this is TYPE_APPLICATION_OVERLAY, before that the deprecated TYPE_SYSTEM_ALERT;
     * showDialogSafely applies it only when overlay permission is granted.
     */
    @Suppress("DEPRECATION")
    val overlayWindowType = if (SdkChecks.isAtLeastApi26()) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT

    /**
     * Shows url in a WebView inside an AlertDialog sized to the screen. Bits 0x8, 0x10 and 0x20
     * force wide viewport, custom user agent and DOM storage off whatever their arguments say.
     * Example: 448 (0x1C0) keeps all three arguments, sets 0x40 and 0x80, and gives a 75% height
     * dialog whose back key is not intercepted; 312 (0x138) turns all three off, leaves 0x40 and
     * 0x80 clear, and gives a full-height transparent dialog that intercepts back.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun openWebPage(context: Context?, url: String, enableJavaScript: Boolean, useWideViewPort: Boolean = false, useCustomUserAgent: Boolean = false, enableDomStorage: Boolean = false, mask: Int = 248) {
        var wideViewPort = useWideViewPort
        var customUserAgent = useCustomUserAgent
        var domStorage = enableDomStorage
        if ((mask and 0x8) != 0) {
            wideViewPort = false
        }
        if ((mask and 0x10) != 0) {
            customUserAgent = false
        }
        if ((mask and 0x20) != 0) {
            domStorage = false
        }
        // The mask marks the arguments left at their defaults (248 when only the first three are
        // given). Bit 0x40 shrinks the dialog height, a cleared bit 0x80 lets the page handle the back key
        val reducedHeight = (mask and 0x40) != 0
        val interceptBack = (mask and 0x80) == 0
        if (context != null) {
            val dialogBuilder = AlertDialog.Builder(context, dialogTheme)
            val webView = WebView(context)
            val webSettings = webView.settings
            // Without a custom agent, the system default is kept only if it contains "mobile" in
            // any case. A failed lookup, which is recorded, or a non-mobile agent falls back to
            // AppConfig.defaultUserAgent.
            var userAgent: String?
            if (customUserAgent) {
                userAgent = AppConfig.customUserAgent.value
            } else {
                userAgent = try {
                    WebSettings.getDefaultUserAgent(context)
                } catch (exception: Exception) {
                    CrashReporter.recordException(exception)
                    null
                }
                if (userAgent != null) {
                    if (!userAgent.lowercase(Locale.getDefault()).contains("mobile")) {
                        userAgent = AppConfig.defaultUserAgent.value
                    }
                } else {
                    userAgent = AppConfig.defaultUserAgent.value
                }
            }
            webSettings.setUserAgentString(userAgent)
            if (enableJavaScript) {
                webSettings.setJavaScriptEnabled(true)
            }
            if (domStorage) {
                webSettings.setDomStorageEnabled(true)
            }
            if (wideViewPort) {
                webSettings.setUseWideViewPort(true)
            }
            AppUtils.configureWebView(webView)
            if ("".isBlank()) {
                webView.webViewClient = PageWebViewClient()
                webView.loadUrl(url)
            } else {
                webView.loadData("", "text/html", "UTF-8")
            }
            dialogBuilder.setView(webView)
            dialogBuilder.setNegativeButton(R.string.ok, DialogDismissListener(3))
            val dialog = dialogBuilder.create()
            val dialogParams = dialog
            // When intercepting, the key listener gets both the WebView and the dialog. The
            // dialog's cancelable flag is set to false in that case and to true otherwise.
            if (interceptBack) {
                dialogParams.setCancelable(false)
                dialog.setOnKeyListener(BackKeyListener(webView, dialog))
            } else {
                dialogParams.setCancelable(true)
            }
            // The dialog is shown before its window is resized, because the size is applied to the
            // window that show() has laid out.
            dialog.show()
            val window = dialog.window
            val screenWidth = getScreenWidth(context)
            var screenHeight = getScreenHeight(context)
            // A reduced height is 75% of the screen, truncated; for example 2000 px becomes 1500.
            // At full height the window background is made transparent instead.
            if (reducedHeight) {
                screenHeight = (screenHeight * 0.75).toInt()
            } else {
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                dialog.window?.setBackgroundDrawable(colorDrawable)
            }
            window?.setLayout(screenWidth, screenHeight)
        }
    }

    /**
     * Sets top-start gravity and tints a mutated copy of the background, so other views sharing
     * the drawable keep their look. The field is then placed in a FrameLayout at full width (-1)
     * and wrap-content height (-2), with dialog_margin on the left and right. The caller sets the
     * returned frame as the dialog view.
     */
    fun wrapEditText(context: Context, editText: EditText): FrameLayout {
        editText.gravity = Gravity.TOP or Gravity.START
        editText.isHorizontalScrollBarEnabled = false
        editText.background.mutate().setColorFilter(context.resources.getColor(R.color.transparentWhite), PorterDuff.Mode.SRC_ATOP)
        val frameLayout = FrameLayout(context)
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        val margin = context.resources.getDimensionPixelSize(R.dimen.dialog_margin)
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin
        editText.setLayoutParams(layoutParams)
        frameLayout.addView(editText)
        return frameLayout
    }

    /** Frees what memory can be freed at once (Glide's bitmap cache) after an OutOfMemoryError. */
    @JvmStatic
    fun freeMemory() {
        // Does nothing without an app context. The clear is posted to the main looper because
        // Glide's clearMemory must run on the main thread.
        val context = AppContextHolder.context ?: return
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            com.bumptech.glide.Glide.get(context).clearMemory()
        }
    }

    @JvmStatic
    fun cancelToast() {
        currentToast?.cancel()
        currentToast = null
    }

    /**
     * positive and negative run through DialogButtonListener. The dialog is cancelable, so back or
     * an outside touch closes it without running either.
     */
    fun showConfirmDialog(context: MainActivity, message: Int, positive: () -> Unit, negative: () -> Unit, positiveText: Int, negativeText: Int) {
        val dialogBuilder = AlertDialog.Builder(context, dialogTheme)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(positiveText, DialogButtonListener(positive, 1))
            .setNegativeButton(negativeText, DialogButtonListener(negative, 2))
            .setCancelable(true)
            .show()
    }

    /**
     * Only yes runs action. The cancel button has no listener, so it just dismisses the dialog.
     */
    fun showMessageDialog(context: Context, message: String, action: () -> Unit) {
        val dialogBuilder = AlertDialog.Builder(context, dialogTheme)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(R.string.yes, DialogButtonListener(action, 3))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Only save runs action. The delete button has no listener, so it just dismisses the dialog.
     */
    fun showTitledDialog(context: Context, title: String?, message: String?, action: () -> Unit) {
        val dialogBuilder = AlertDialog.Builder(context, dialogTheme)
        dialogBuilder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.save, DialogButtonListener(action, 4))
            .setNegativeButton(R.string.delete, null)
            .show()
    }

    /**
     * Same field setup as wrapEditText, but for an AutoCompleteTextView fed by
     * createOptionAdapter. Threshold 1 shows suggestions after the first typed character. Both the
     * field and its frame are returned.
     */
    fun createAutoCompleteField(context: Context): Pair<AutoCompleteTextView, ViewGroup> {
        val autoCompleteTextView = AutoCompleteTextView(context)
        autoCompleteTextView.setAdapter(createOptionAdapter(context))
        autoCompleteTextView.setThreshold(1)
        autoCompleteTextView.inputType = InputType.TYPE_CLASS_TEXT
        autoCompleteTextView.gravity = Gravity.TOP or Gravity.START
        autoCompleteTextView.background.mutate().setColorFilter(context.resources.getColor(R.color.transparentWhite), PorterDuff.Mode.SRC_ATOP)
        val frameLayout: ViewGroup = FrameLayout(context)
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        val margin = context.resources.getDimensionPixelSize(R.dimen.dialog_margin)
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin
        autoCompleteTextView.setLayoutParams(layoutParams)
        frameLayout.addView(autoCompleteTextView)
        return Pair(autoCompleteTextView, frameLayout)
    }

    /**
     * Returns null only for a null context. If the context isn't alive, an adapter with no items
     * is returned.
     */
    fun createOptionAdapter(context: Context?): ArrayAdapter<String>? {
        var arrayAdapter: ArrayAdapter<String>? = null
        if (context != null) {
            var strings = arrayOf<String>()
            var collectedStrings = arrayOf<String>()
            if (AppUtils.isContextAlive(context)) {
                // Entries whose key is in hiddenGenreKeys, or whose value is not a positive
                // resource id, are skipped. The names are read through context.getString.
                for (entry in AppConfig.getGenreIdMap().entries) {
                    val key = entry.key as String
                    val value = (entry.value as Number).toInt()
                    if (!AppConfig.hiddenGenreKeys.value.contains(key) && value > 0) {
                        collectedStrings += context.getString(value)
                    }
                }
            }
            strings += collectedStrings
            // For non-English locales the same entries are added again through
            // RegionUtils.getStringOrEmpty, after the first pass.
            if (Locale.getDefault().language != "en") {
                var localizedStrings = arrayOf<String>()
                if (AppUtils.isContextAlive(context)) {
                    for (entry in AppConfig.getGenreIdMap().entries) {
                        val key2 = entry.key as String
                        val value = (entry.value as Number).toInt()
                        if (!AppConfig.hiddenGenreKeys.value.contains(key2) && value > 0) {
                            localizedStrings += RegionUtils.getStringOrEmpty(context, value)
                        }
                    }
                }
                strings += localizedStrings
            }
            // A LinkedHashSet drops duplicates and keeps first-seen order. Example: if both passes
            // return the same two names, the adapter holds two items, not four.
            val uniqueStrings = strings.toCollection(LinkedHashSet()).toList()
            val array = uniqueStrings.toTypedArray()
            arrayAdapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, array)
        }
        return arrayAdapter
    }

    /**
     * Flag 4 empties the message and flag 8 removes the fallback resource. Flag 4 alone shows the
     * fallback string; flags 12 give an empty message.
     */
    fun showSingleActionDialog(context: LocalizedAppCompatActivity, message: String, flags: Int) {
        var finalMessage = if ((flags and 4) != 0) "" else message
        val messageResId = if ((flags and 8) != 0) -1 else 2131887255
        val actionName = context.getString(R.string.yes)
        val action: () -> Unit = {}
        val onCancel: () -> Unit = {}
        val dialog = currentDialog
        // Builds nothing while the previous dialog from here is still showing.
        if (dialog == null || !dialog.isShowing) {
            if (finalMessage.length == 0) {
                if (messageResId != -1) {
                    finalMessage = context.getString(messageResId)
                } else {
                    finalMessage = ""
                }
            }
            val builder = AlertDialog.Builder(context)
                .setTitle("")
                .setMessage(finalMessage)
                .setPositiveButton(actionName, DialogButtonListener(action, 5))
                .setOnCancelListener(CancelHandler(onCancel, 1))
            if ("".length > 0) {
                builder.setNegativeButton("", DialogButtonListener(onCancel, 0))
            }
            val createdDialog = builder.create()
            currentDialog = createdDialog
            // The identity check stops the dismissal of an older dialog from clearing a newer one.
            createdDialog.setOnDismissListener {
                if (currentDialog === createdDialog) currentDialog = null
            }
            createdDialog?.show()
        }
    }

    /**
     * The yes button has no listener, so it only dismisses the dialog.
     */
    fun showInfoDialog(context: Context, message: Int) {
        val dialogBuilder = AlertDialog.Builder(context, dialogTheme)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(R.string.yes, null)
            .show()
    }

    /**
     * Same as showInfoDialog but takes text, which may be null.
     */
    fun showInfoMessage(context: Context, message: String?) {
        val dialogBuilder = AlertDialog.Builder(context, dialogTheme)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(R.string.yes, null)
            .show()
    }

    /**
     * The positive button dismisses nothing by itself, because its click listener is replaced
     * after show(). The InputValidationClickListener then decides what happens, using the text and
     * the length limits.
     */
    fun showInputDialog(context: Context, title: Int, okLabel: Int, callback: (String) -> Unit, lines: Int, currentValue: String, minLength: Int, maxLength: Int, autoCompleteAdapter: ArrayAdapter<*>? = null) {
        val dialogBuilder = AlertDialog.Builder(context, dialogTheme)
        dialogBuilder.setTitle(title)
        val editText: EditText
        // Only whether autoCompleteAdapter is null matters here. Suggestions always come from
        // createOptionAdapter.
        if (autoCompleteAdapter != null) {
            val autoCompleteTextView = AutoCompleteTextView(context)
            editText = autoCompleteTextView
            autoCompleteTextView.setAdapter(createOptionAdapter(context))
            autoCompleteTextView.setThreshold(1)
            editText.inputType = InputType.TYPE_CLASS_TEXT
            editText.gravity = Gravity.TOP or Gravity.START
            editText.background.mutate().setColorFilter(context.resources.getColor(R.color.transparentWhite), PorterDuff.Mode.SRC_ATOP)
        } else {
            editText = EditText(context)
        }
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.setSingleLine(false)
        // For lines above 1 the height is fixed and one extra line is allowed; for example 4 gives
        // setLines(4) and maxLines 5. For 1 or less the field keeps its default size.
        if (lines > 1) {
            editText.setLines(lines)
            editText.setMaxLines(lines + 1)
        }
        // A blank currentValue leaves the field empty rather than filled with spaces.
        if (!currentValue.isBlank()) {
            editText.setText(currentValue)
        }
        dialogBuilder.setView(wrapEditText(context, editText))
        dialogBuilder.setPositiveButton(okLabel, DialogDismissListener(2))
        val dialog = dialogBuilder.create()
        dialog.show()
        // Attached after show(), once the dialog's views exist. The listener receives
        // minLength, maxLength, the dialog and the callback.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(InputValidationClickListener(editText, minLength, context, maxLength, dialog, callback))
    }

    /**
     * maxItems is forwarded as minLength and maxLengthRange as maxLength. Flags 0x10, 0x20,
     * 0x40 and 0x80 override them with 4 lines, an empty value, 4 and 255.
     */
    fun showInputDialogWithDefaults(context: Context, title: Int, okLabel: Int, reference: (String) -> Unit, enableLimit: Int, initialValue: String, maxItems: Int, maxLengthRange: Int, flags: Int) {
        val finalLines = if ((flags and 0x10) != 0) 4 else enableLimit
        val finalValue = if ((flags and 0x20) != 0) "" else initialValue
        val finalMaxItems = if ((flags and 0x40) != 0) 4 else maxItems
        val finalMaxLengthRange = if ((flags and 0x80) != 0) 255 else maxLengthRange
        // Passes a null adapter, so showInputDialog always builds a plain EditText here. Example:
        // flags 0x30 give 4 lines and an empty starting value.
        showInputDialog(context, title, okLabel, reference, finalLines, finalValue, finalMaxItems, finalMaxLengthRange, null)
    }

    /**
     * With needsWelcomePrompt, nothing is shown unless playback was on and the current track has a
     * URL. Without it the prompt is always built.
     */
    fun showReviewPrompt(context: MainActivity, needsWelcomePrompt: Boolean) {
        val track = PlaybackQueue.resolveCurrentTrack()
        if (needsWelcomePrompt && (!PlaybackQueue.wasPlaying || !track.hasUrl())) {
            return
        }
        val dialogBuilder = AlertDialog.Builder(context, dialogTheme)
        dialogBuilder.setNegativeButton(context.getString(R.string.cancel), DialogDismissListener(0))
        dialogBuilder.setPositiveButton(context.getString(R.string.yes), ConfirmListener(context, track, needsWelcomePrompt))
        dialogBuilder.setMessage(context.getString(R.string.enjoying_app))
        val dialog = dialogBuilder.create()
        // The dialog is built on the given context, but the overlay check runs against
        // BaseApplication's mainActivity.
        showDialogSafely(BaseApplication.Companion.mainActivity, dialog)
    }

    /**
     * Dialogs without a window are skipped. With overlay permission the window becomes an overlay
     * type. A failure in show() is recorded instead of thrown.
     */
    fun showDialogSafely(context: Context?, dialog: AlertDialog) {
        if (dialog.window != null) {
            if (context != null) {
                if (Settings.canDrawOverlays(context)) {
                    dialog.window?.setType(overlayWindowType)
                }
            }
            try {
                dialog.show()
            } catch (exception: Exception) {
                CrashReporter.recordException(exception)
            }
        }
    }

    /**
     * Blank labels are dropped. Otherwise a ToastRunnable is posted to the main handler, so this
     * may be called from any thread.
     */
    fun postToast(context: Context, categories: Int, lable: String) {
        if (!lable.isBlank()) {
            BaseApplication.Companion.mainHandler.post(ToastRunnable(context, lable, categories, 0))
        }
    }

    fun postToastMessage(context: Context, message: String) {
        if (!message.isBlank()) {
            BaseApplication.Companion.mainHandler.post(ToastTask(context, message, 1))
        }
    }

    /**
     * Returns Handler.post's result: true once the task is queued, not once the toast is shown.
     */
    @JvmStatic
    fun postToastRunnable(context: Context, category: Int, type: Int): Boolean {
        return BaseApplication.Companion.mainHandler.post(ToastWithDurationTask(context, category, type))
    }

    /**
     * Silent when there is no app context or it is no longer alive. Otherwise it posts a long
     * toast.
     */
    fun showToastIfAvailable(message: Int) {
        AppContextHolder.context?.let {
            if (AppUtils.isContextAlive(it)) {
                BaseApplication.Companion.mainHandler.post(ToastWithDurationTask(it, message, Toast.LENGTH_LONG))
            }
        }
    }

    fun postToastOnMain(context: MainActivity, message: Int) {
        BaseApplication.Companion.mainHandler.post(ActivityUpdateTask(context, message, 0))
    }

    fun postToastById(context: Context, toastId: Int) {
        BaseApplication.Companion.mainHandler.post(ToastWithDurationTask(context, toastId, Toast.LENGTH_LONG))
    }

    /**
     * Unlike the post helpers, this runs on the caller's thread.
     */
    @JvmStatic
    fun showToast(context: Context, messageRes: Int, duration: Int) {
        val message = context.getString(messageRes)
        // Cancels any previous toast, so at most one toast from here is visible.
        cancelToast()
        currentToast = Toast.makeText(context, message, duration)
        currentToast?.setGravity(Gravity.CENTER, 0, 0)
        currentToast?.show()
    }

    /**
     * Mask 448 keeps wideViewPort as given, shrinks the dialog to 75% height and leaves the back
     * key to the dialog.
     */
    fun openUrl(context: Context, url: String, enableJs: Boolean, useWideViewPort: Boolean) {
        openWebPage(context, url, enableJs, useWideViewPort, false, false, 448)
    }

    /**
     * Mask 504 (0x1F8) turns off the three optional settings, shrinks the height and leaves back
     * to the dialog; JavaScript is on.
     */
    fun openHomePage(context: Context) {
        openWebPage(context, AppConfig.homePageUrl.value, true, false, false, false, 504)
    }

    /**
     * Simplified Chinese maps to zh-CN and Traditional Chinese to zh-TW; other locales use their
     * language code, including zh with no script. English or no locale adds no suffix. Example: fr
     * gives localizedBaseUrl + "-fr.html" and en gives localizedBaseUrl + ".html".
     */
    fun openLocalizedPage() {
        val locale = LocaleHelper.currentLocale
        val languageCode =
            locale?.let {
                if (it.language == "zh" && it.script == "Hans")
                    "zh-CN"
                else if (it.language == "zh" && it.script == "Hant")
                    "zh-TW"
                else
                    it.language
            } ?: ""

        val language = if (languageCode == "en" || languageCode.isEmpty()) "" else "-$languageCode"
        val url = AppConfig.localizedBaseUrl.value + language + ".html"
        // Mask 312 leaves 0x40 and 0x80 clear, so the page fills the screen on a transparent
        // background and the key listener handles back.
        openWebPage(BaseApplication.Companion.mainActivity, url, true, false, false, false, 312)
    }

    /**
     * Uses the same mask, 504, as openHomePage.
     */
    fun openSecondaryPage(context: Context) {
        openWebPage(context, AppConfig.secondaryPageUrl.value, true, false, false, false, 504)
    }

    /**
     * Records a generic exception only in debug builds. The error toast is shown in every build
     * whenever a live app context exists.
     */
    fun reportAndNotify() {
        if (BaseApplication.isDebugBuild) {
            CrashReporter.recordException(Exception("error"))
        }
        showToastIfAvailable(R.string.error)
    }
}
