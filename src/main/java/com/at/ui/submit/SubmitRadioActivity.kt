/*
 * Collects the details of a radio station proposal: title, subtitle, description, icon, category,
 * location, contact, web address and tags. Each text row opens a StringInputDialog seeded with the
 * current value, and a confirmed entry is stored in its field before fillFields redraws every
 * view. The icon row and the submit button pass this activity to SubmitRadioClickListener with
 * codes 4 and 0. The chosen icon returns through pickLauncher. Unlike the track form, every view
 * shows a localized placeholder while its value is blank.
 */
package com.at.ui.submit

import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.dialog.SubmitRadioClickListener
import app.ui.LocalizedAppCompatActivity
import com.at.BaseApplication
import com.at.R
import text.StringUtils
import app.util.ActivityUtils
import app.support.UiUtils

/**
 * Form for proposing a radio station. Each field is edited through a StringInputDialog. Submit
 * checks the fields, asks to agree to the terms and sends the proposal by mail.
 */
class SubmitRadioActivity : LocalizedAppCompatActivity() {
    /**
     * Holds the display name of the picked icon file, not the station title, which lives in
     * heading.
     */
    @JvmField
    var title: String = ""
    @JvmField
    var heading: String = ""
    @JvmField
    var subheading: String = ""
    @JvmField
    var details: String = ""
    /**
     * Uri.EMPTY marks that no icon was picked, and fillFields compares against it. A null value
     * would not count as empty and would show title instead of the placeholder.
     */
    @JvmField
    var imageUri: Uri? = Uri.EMPTY
    @JvmField
    var category: String = ""
    @JvmField
    var location: String = ""
    @JvmField
    var contact: String = ""
    /**
     * Holds the station's web address; it is shown in radio_web under the url hint.
     */
    @JvmField
    var note: String = ""
    @JvmField
    var tags: String = ""
    val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        // Only a successful result that carries a uri replaces the icon. A cancelled pick keeps
        // the previous one.
        if (result.resultCode == RESULT_OK && uri != null) {
            imageUri = uri
            title = app.support.FileUtils.getDisplayName(this, uri)
            fillFields()
        }
    }

    /**
     * All nine views are rewritten on every call, so clearing a value would bring its placeholder
     * back.
     */
    fun fillFields() {
        findViewById<TextView>(R.id.radio_title).text = if (StringUtils.isBlank(heading)) getString(R.string.title) else heading
        findViewById<TextView>(R.id.radio_subtitle).text = if (StringUtils.isBlank(subheading)) getString(R.string.subtitle) else subheading
        findViewById<TextView>(R.id.radio_notes).text = if (StringUtils.isBlank(details)) getString(R.string.description) else details
        // Once an icon uri is set, the row shows its file name, for example a picked logo.png.
        // Until then it shows the icon string.
        findViewById<TextView>(R.id.radio_img).text = if (imageUri != Uri.EMPTY) title else getString(R.string.icon)
        findViewById<TextView>(R.id.radio_cat).text = if (StringUtils.isBlank(category)) getString(R.string.category) else category
        findViewById<TextView>(R.id.radio_loc).text = if (StringUtils.isBlank(location)) getString(R.string.location) else location
        findViewById<TextView>(R.id.radio_contact).text = if (StringUtils.isBlank(contact)) getString(R.string.contact) else contact
        findViewById<TextView>(R.id.radio_web).text = if (StringUtils.isBlank(note)) getString(R.string.url) else note
        findViewById<TextView>(R.id.radio_tags).text = if (StringUtils.isBlank(tags)) getString(R.string.tags) else tags
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.applyCurrentTheme(this)
        setContentView(R.layout.activity_submitradio)

        // Pads fakeBoxRadio and mainContainerRadio by the window insets.
        UiUtils.applyInsetPaddingToViews(this, R.id.fakeBoxRadio, R.id.mainContainerRadio)

        ActivityUtils.setupToolbar(this)

        // Gradient over the title text
        findViewById<TextView>(R.id.radioTitleTV).let { tv ->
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

        // The icon row gets code 4. Selecting an image ends in pickLauncher, which fills imageUri
        // and title.
        findViewById<View>(R.id.radio_img_layout).setOnClickListener(SubmitRadioClickListener(this, 4))
        // The title dialog is seeded with heading. OK stores the accepted text and redraws, and
        // cancel leaves heading unchanged. The validator strips the double quote, period,
        // apostrophe, ampersand and every character from space to slash. If nothing remains, for
        // example "- ." stripped to "", it returns the enterValue message. Otherwise it returns
        // null, which marks the input valid.
        findViewById<View>(R.id.radio_title_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.title)
                it.inputValue = heading
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener {
                override fun onOkHit(v: View, inputValue: EditInfo) { heading = inputValue.inputValue; fillFields() }
                override fun onCancelHit(v: View) {}
            }, StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }
        // Subtitle entry, with the same validation and redraw as the title.
        findViewById<View>(R.id.radio_subtitle_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.subtitle)
                it.inputValue = subheading
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener {
                override fun onOkHit(v: View, inputValue: EditInfo) { subheading = inputValue.inputValue; fillFields() }
                override fun onCancelHit(v: View) {}
            }, StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }
        // Description entry, stored in details and shown in radio_notes.
        findViewById<View>(R.id.radio_notes_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.description)
                it.inputValue = details
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener {
                override fun onOkHit(v: View, inputValue: EditInfo) { details = inputValue.inputValue; fillFields() }
                override fun onCancelHit(v: View) {}
            }, StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }
        // Category entry. Any text with at least one character outside the stripped set is
        // accepted.
        findViewById<View>(R.id.radio_cat_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.category)
                it.inputValue = category
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener {
                override fun onOkHit(v: View, inputValue: EditInfo) { category = inputValue.inputValue; fillFields() }
                override fun onCancelHit(v: View) {}
            }, StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }
        // Location entry, kept exactly as typed once it passes the check.
        findViewById<View>(R.id.radio_loc_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.location)
                it.inputValue = location
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener {
                override fun onOkHit(v: View, inputValue: EditInfo) { location = inputValue.inputValue; fillFields() }
                override fun onCancelHit(v: View) {}
            }, StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }
        // Contact entry. No email or phone format is checked here.
        findViewById<View>(R.id.radio_contact_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.contact)
                it.inputValue = contact
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener {
                override fun onOkHit(v: View, inputValue: EditInfo) { contact = inputValue.inputValue; fillFields() }
                override fun onCancelHit(v: View) {}
            }, StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }
        // Web address entry, stored in note. Only the punctuation-only check applies, so any text
        // passes as a URL, for example "radio".
        findViewById<View>(R.id.radio_web_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.url)
                it.inputValue = note
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener {
                override fun onOkHit(v: View, inputValue: EditInfo) { note = inputValue.inputValue; fillFields() }
                override fun onCancelHit(v: View) {}
            }, StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }
        // Tags entry, stored as one free-text string with no splitting.
        findViewById<View>(R.id.radio_tags_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.tags)
                it.inputValue = tags
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener {
                override fun onOkHit(v: View, inputValue: EditInfo) { tags = inputValue.inputValue; fillFields() }
                override fun onCancelHit(v: View) {}
            }, StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        // Submit checks the fields; once they are filled it asks to agree to the terms, then builds
        // the submission mail (SubmitRadioClickListener kind 0).
        findViewById<View>(R.id.radio_submit).setOnClickListener(SubmitRadioClickListener(this, 0))

        // The first draw puts placeholders in every row, since all the values start blank and
        // imageUri starts as Uri.EMPTY.
        fillFields()
    }

    companion object {
        @JvmField
        val INITIAL: Int = 0
    }
}
