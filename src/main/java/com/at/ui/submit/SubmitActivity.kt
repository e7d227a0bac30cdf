/*
 * Collects the details of a track submission: a picked file, summary, description, category,
 * location, contact and notes. Each text row opens a StringInputDialog seeded with the current
 * value, and a confirmed entry is stored in the matching field before fillFields redraws the form.
 * The file row and the submit button hand this activity to SubmitClickListener with codes 0 and 7.
 * A picker result comes back through pickLauncher, which sets imageUri and filePath. The input
 * validator accepts a value only if something other than space or the punctuation in its character
 * class remains.
 */
package com.at.ui.submit

import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.dialog.SubmitClickListener
import app.ui.LocalizedAppCompatActivity
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import handlers.DebugFlags
import text.StringUtils
import app.util.ActivityUtils
import app.support.AppUtils
import app.support.LocaleHelper
import app.support.SdkChecks
import app.support.UiUtils

/**
 * Form for submitting a track (an audio file). Each text field is edited through a StringInputDialog and then
 * redrawn by fillFields.
 */
class SubmitActivity : LocalizedAppCompatActivity() {
    /**
     * Read once when the activity is created. When true, submit skips the input checks.
     */
    val enabled: Boolean = DebugFlags.debug
    /**
     * Form values start as empty strings. fillFields shows each one only once it is not blank.
     */
    @JvmField
    var filePath = ""
    @JvmField
    var summary = ""
    @JvmField
    var description = ""
    @JvmField
    var category = ""
    @JvmField
    var location = ""
    @JvmField
    var contact = ""
    @JvmField
    var note = ""
    @JvmField
    var imageUri: Uri? = null
    /**
     * The result of the picker opened from f_file_layout is kept in imageUri; filePath gets its path
     * (a file uri's) or else the name its provider gives it.
     */
    val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        // A cancelled picker or a result without data is ignored, so the previous file choice
        // stays.
        if (result.resultCode != RESULT_OK || uri == null) return@registerForActivityResult
        imageUri = uri
        // A file: uri gives its path, or "" if the path is null. Any other scheme, such as
        // content:, uses the display name from FileUtils.
        filePath = if (uri.scheme == "file") uri.path ?: "" else app.support.FileUtils.getDisplayName(this, uri)
        fillFields()
    }

    /**
     * Every field except notes is written only when not blank, so a blank value leaves the view's
     * current text in place. Notes is always rewritten and falls back to the add_notes
     * placeholder.
     */
    fun fillFields() {
        if (!StringUtils.isBlank(filePath)) findViewById<TextView>(R.id.f_file).text = filePath
        if (!StringUtils.isBlank(summary)) findViewById<TextView>(R.id.f_title).text = summary
        if (!StringUtils.isBlank(description)) findViewById<TextView>(R.id.f_subtitle).text = description
        if (!StringUtils.isBlank(category)) findViewById<TextView>(R.id.f_cat).text = category
        if (!StringUtils.isBlank(location)) findViewById<TextView>(R.id.f_loc).text = location
        if (!StringUtils.isBlank(contact)) findViewById<TextView>(R.id.f_contact).text = contact
        findViewById<TextView>(R.id.f_notes).text = if (StringUtils.isBlank(note)) getString(R.string.add_notes) else note
    }

    /**
     * Same picture-in-picture return as the other screens: after normal back handling, it starts
     * MainActivity in a new task only when the pip option is on and the main activity is alive and
     * in picture-in-picture mode.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (SdkChecks.isAtLeastApi26() && Options.pip) {
            val mainActivity = BaseApplication.mainActivity
            if (mainActivity != null && AppUtils.isContextAlive(mainActivity) && SdkChecks.isAtLeastApi26() && mainActivity.isInPictureInPictureMode) {
                startActivity(Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the layout inflates with it.
        ActivityUtils.applyCurrentTheme(this)
        setContentView(R.layout.activity_submit)

        // Pads fakeBox and mainContainer by the window insets.
        UiUtils.applyInsetPaddingToViews(this, R.id.fakeBox, R.id.mainContainer)

        ActivityUtils.setupToolbar(this)
        LocaleHelper.applyConfiguredLocale(this)

        // The optional "path" extra fills the file field. Without it, filePath stays "" and submit
        // reports no_file_selected.
        intent.extras?.getString("path")?.let { filePath = it }

        // The file row gets code 0. The submit button below uses the same listener class with code
        // 7.
        findViewById<View>(R.id.f_file_layout).setOnClickListener(SubmitClickListener(this, 0))

        // Gradient over the title text
        findViewById<TextView>(R.id.submitTitleTV).let { tv ->
            val width = tv.paint.measureText(tv.text.toString()) / 2
            val textSize = tv.textSize
            tv.paint.shader = LinearGradient(
                0f, 0f, width, textSize,
                intArrayOf(
                    resources.getColor(R.color.music_color, null),
                    0xFFFF5722.toInt(),
                    resources.getColor(R.color.standard_accent_color, null)
                ),
                null, Shader.TileMode.CLAMP
            )
        }

        // The character class holds the double quote, period, apostrophe and ampersand, plus the
        // range from space to slash. Input such as "..." strips to "" and is refused with
        // enterValue, while "A." strips to "A" and is accepted, because a null result means valid.
        findViewById<View>(R.id.f_title_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.summary)
                it.inputValue = summary
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { summary = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        // Description uses the same dialog pattern. OK stores the entered text and redraws; cancel
        // changes nothing.
        findViewById<View>(R.id.f_subtitle_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.description)
                it.inputValue = description
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { description = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        // Category entry, with the same validation and redraw as the summary.
        findViewById<View>(R.id.f_cat_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.category)
                it.inputValue = category
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { category = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        // Location entry, stored as typed after passing the punctuation-only check.
        findViewById<View>(R.id.f_loc_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.location)
                it.inputValue = location
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { location = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        // Contact entry. Only the punctuation-only check is applied, with no format check on the
        // contact itself.
        findViewById<View>(R.id.f_contact_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.contact)
                it.inputValue = contact
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { contact = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        // Notes entry. An accepted value replaces the add_notes placeholder in the form.
        findViewById<View>(R.id.f_notes_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.add_notes)
                it.inputValue = note
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { note = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        findViewById<View>(R.id.f_submit).setOnClickListener(SubmitClickListener(this, 7))

        // The first draw shows the path extra, if one was given, and the notes placeholder.
        fillFields()
    }

    companion object {
        @JvmField
        val INITIAL: Int = 0
    }
}
