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
import androidx.fragment.app.Z_2
import app.ui.LocalizedAppCompatActivity
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import config.DebugFlags
import text.StringUtils
import util.ActivityUtils
import app.support.AppUtils
import app.support.LocaleHelper
import app.support.SdkChecks
import app.support.UiUtils

/**
 * Form for submitting a video link. Each text field is edited through a StringInputDialog and then
 * redrawn by fillFields.
 */
class SubmitActivity : LocalizedAppCompatActivity() {
    /**
     * Read once when the activity is created. When false, submit shows only a toast.
     */
    val enabled: Boolean = DebugFlags.enabled
    var filePath = ""
    var summary = ""
    var description = ""
    var category = ""
    var location = ""
    var contact = ""
    var note = ""
    var imageUri: Uri? = null
    /**
     * The result of the picker opened from f_file_layout is kept in imageUri.
     */
    val pickLauncher = registerForActivityResult(Z_2(2)) { uri ->
        imageUri = uri
    }

    /**
     * A blank value leaves that TextView unchanged, so text already shown stays. Only notes falls
     * back to the add_notes string.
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
        ActivityUtils.applyCurrentTheme(this)
        setContentView(R.layout.activity_submit)

        UiUtils.applyInsetPaddingToViews(this, R.id.fakeBox, R.id.mainContainer)

        ActivityUtils.setupToolbar(this)
        LocaleHelper.applyConfiguredLocale(this)

        // The optional "path" extra fills the file field. Without it, filePath stays "" and submit
        // reports must_link_video.
        intent.extras?.getString("path")?.let { filePath = it }

        findViewById<View>(R.id.f_file_layout).setOnClickListener {
            pickLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        // Gradient over the title text
        findViewById<TextView>(R.id.submitTitleTV).let { tv ->
            val width = tv.paint.measureText(tv.text.toString()) / 2
            val textSize = tv.textSize
            // The gradient runs over half the measured text width. With CLAMP, the last colour
            // fills the rest; for text 400 px wide, the gradient ends at x = 200.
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

        findViewById<View>(R.id.f_title_layout).setOnClickListener {
            // The validator deletes quotes, dots, apostrophes, ampersands and the range from space
            // to '/'. Input made only of these, such as "..." or "- -", is rejected, while "a." is
            // accepted.
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.summary)
                it.inputValue = summary
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { summary = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        findViewById<View>(R.id.f_subtitle_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.description)
                it.inputValue = description
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { description = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        findViewById<View>(R.id.f_cat_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.category)
                it.inputValue = category
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { category = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        findViewById<View>(R.id.f_loc_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.location)
                it.inputValue = location
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { location = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        findViewById<View>(R.id.f_contact_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.contact)
                it.inputValue = contact
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { contact = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        findViewById<View>(R.id.f_notes_layout).setOnClickListener {
            StringInputDialog.getByLayoutId(R.layout.dialog_stringinput, this, EditInfo(EditInfo.EDITTEXT).also {
                it.hint = getString(R.string.add_notes)
                it.inputValue = note
                it.acceptButtonText = getString(R.string.ok)
            }, object : EditInputListener { override fun onOkHit(v: View, inputValue: EditInfo) { note = inputValue.inputValue; fillFields() }; override fun onCancelHit(v: View) {} },
            StringInputValidator { s -> if (!StringUtils.isBlank(s.replace("[\".'& -/]".toRegex(), ""))) null else getString(R.string.enterValue) }).show()
        }

        findViewById<View>(R.id.f_submit).setOnClickListener {
            if (enabled) {
                if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                    // The checks read the displayed TextViews, not the fields, so they see what
                    // fillFields last wrote.
                    summary = findViewById<TextView>(R.id.f_title).text.toString()
                    // Checks run in order and only the first failure is shown: summary, then
                    // category, location and contact together, then the link format.
                    when {
                        StringUtils.isBlank(summary) -> StringDialog.show(this, getString(R.string.enterValue), getString(R.string.error), null)
                        StringUtils.isBlank(findViewById<TextView>(R.id.f_cat).text.toString()) ||
                        StringUtils.isBlank(findViewById<TextView>(R.id.f_loc).text.toString()) ||
                        StringUtils.isBlank(findViewById<TextView>(R.id.f_contact).text.toString()) ->
                            StringDialog.show(this, getString(R.string.category_location_contact_required), getString(R.string.error), null)
                        // matches() needs the whole path to fit. It accepts youtu.be or
                        // youtube.com links with a v/, v= or vi= id of 5 to 12 word characters, or
                        // a watch?v= id.
                        !filePath.matches(Regex("(^.*(youtu\\.be|youtube\\.com)?\\/.*(v\\/|v=|vi=)([\\w_-]{5,12})\\&?.*\$)|http(?:s?):\\/\\/(?:w{3}\\.)?youtu(?:be\\.com|\\.be)(?:\\/watch\\?v=|\\/)([^\\s&]+)|watch\\?v=([A-Za-z0-9_-]{5,20})(\\&ab_channel=(.*))?")) ->
                            StringDialog.show(this, getString(R.string.must_link_video), getString(R.string.error), null)
                    }
                } else {
                    StringDialog.show(this, getString(R.string.must_link_video), getString(R.string.error), null)
                }
            } else {
                Toast.makeText(this, R.string.submit_disabled, Toast.LENGTH_LONG).show()
            }
        }

        fillFields()
    }

    companion object {
        @JvmField
        val INITIAL: Int = 0
    }
}
