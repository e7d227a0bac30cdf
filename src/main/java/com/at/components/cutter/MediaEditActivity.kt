package com.at.components.cutter

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.audio.SoundFileData
import app.cutter.ProgressHolder
import app.defaults.DefaultsProvider
import app.main.handlers.DialogClickHandler
import app.runner.ActionRunnable
import app.util2.AppHelpers
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The cutter screen: trims a sound file to a selection and saves it as a ringtone or alarm.
 * The file ([EXTRA_PATH]) is decoded by AppHelpers.decodeAudioFile; its waveform shows one column
 * per 1024-sample frame. The start and end are typed into their labels or set by a tap on the
 * waveform (the nearer one moves); Play plays the selection, Save writes it as a new WAV file in
 * the ringtones folder, and "Set as ringtone" saves it and makes it the phone's ringtone.
 */
class MediaEditActivity : AppCompatActivity() {
    /** When the progress dialog was last updated while loading, in ms of System.nanoTime. */
    @JvmField var lastProgressUpdate: Long = 0L

    /** Shows the decoding progress while the file loads; null when not loading. */
    @JvmField var progressDialog: ProgressDialog? = null

    /** False once the user cancels loading; the decoder then stops. */
    @JvmField var keepLoading: Boolean = true

    /** The selection's start and end in ms, and the values their labels last showed. */
    @JvmField var startPosition: Int = 0
    @JvmField var endPosition: Int = 0
    @JvmField var shownStart: Int = -1
    @JvmField var shownEnd: Int = -1

    /** The start and end labels, which the user may also edit. */
    @JvmField var startText: android.widget.TextView? = null
    @JvmField var endText: android.widget.TextView? = null

    /** Runs the labels' refresh while the screen is up; null once it goes. */
    @JvmField var uiHandler: android.os.Handler? = null

    /** True while a finger drags the waveform; a fling (GestureListener mode 1) ends it. */
    @JvmField var scrolling: Boolean = false

    /** The waveform's scroll offset in px when the drag or fling began, and now. */
    @JvmField var scrollOrigin: Int = 0
    @JvmField var currentOffset: Int = 0

    /** A fling's velocity in px/s (negated), still to be applied by [refreshWaveform]. */
    @JvmField var scrollOffset: Int = 0

    /** The decoded file; null until it has loaded. */
    var sound: SoundFileData? = null

    /** The selection being played; null when nothing plays. */
    var player: AudioTrack? = null

    /** The file the selection was last saved as. */
    var savedFile: File? = null

    private lateinit var waveform: WaveformView

    /** [ms] as seconds with two decimals, e.g. 12345 as "12.35". */
    fun formatTime(ms: Int): String = String.format(java.util.Locale.US, "%.2f", ms / 1000.0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_edit)
        waveform = findViewById(R.id.cutter_waveform)
        waveform.listener = this
        startText = findViewById<TextView>(R.id.cutter_start).also { it.addTextChangedListener(Label(true)) }
        endText = findViewById<TextView>(R.id.cutter_end).also { it.addTextChangedListener(Label(false)) }
        findViewById<Button>(R.id.cutter_play).setOnClickListener { play() }
        findViewById<Button>(R.id.cutter_save).setOnClickListener { save() }
        findViewById<Button>(R.id.cutter_ringtone).setOnClickListener { save()?.let { setRingtone(this, it) } }
        uiHandler = Handler(mainLooper).also { it.postDelayed(ActionRunnable(this, 13), 100L) }
        load(intent.getStringExtra(EXTRA_PATH) ?: "")
    }

    override fun onDestroy() {
        uiHandler = null
        keepLoading = false
        progressDialog?.dismiss()
        progressDialog = null
        player?.release()
        super.onDestroy()
    }

    private fun load(path: String) {
        progressDialog = ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setMessage(getString(R.string.cutter_loading))
            setOnCancelListener { keepLoading = false; finish() }
            show()
        }
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { runCatching { AppHelpers.decodeAudioFile(path, ProgressHolder(this@MediaEditActivity)) } }
            progressDialog?.dismiss()
            progressDialog = null
            val data = result.getOrNull()
            if (data == null || data.numSamples == 0) {
                showError(result.exceptionOrNull() as? Exception ?: Exception(path), getString(R.string.cutter_read_error))
                return@launch
            }
            sound = data
            startPosition = 0
            endPosition = (data.numSamples * 1000L / data.sampleRate).toInt()
            waveform.gains = data.frameGains
            showSelection()
        }
    }

    /** An error dialog; its OK closes the screen (DialogClickHandler kind 14). */
    fun showError(e: Exception, message: CharSequence) {
        e.printStackTrace()
        AlertDialog.Builder(this).setMessage(message).setCancelable(false)
            .setPositiveButton(R.string.ok, DialogClickHandler(this, 14)).show()
    }

    /** The frame of [ms] and back: a frame is 1024 samples. */
    private fun frameOf(ms: Int) = (ms.toLong() * (sound?.sampleRate ?: 0) / 1000 / 1024).toInt()

    private fun showSelection() {
        waveform.selectionStart = frameOf(startPosition)
        waveform.selectionEnd = frameOf(endPosition) + 1
        waveform.invalidate()
    }

    /** A tap on the waveform at frame [frame] moves the nearer of start and end there. */
    fun onWaveformTap(frame: Int) {
        val data = sound ?: return
        val ms = (frame * 1024L * 1000 / data.sampleRate).toInt()
        if (Math.abs(ms - startPosition) <= Math.abs(ms - endPosition)) startPosition = ms.coerceAtMost(endPosition)
        else endPosition = ms.coerceAtLeast(startPosition).coerceAtMost((data.numSamples * 1000L / data.sampleRate).toInt())
        showSelection()
    }

    /** Applies a fling (GestureListener mode 1): the waveform scrolls on by a tenth of its velocity. */
    fun refreshWaveform() {
        if (!scrolling && scrollOffset != 0) {
            currentOffset = scrollOrigin + scrollOffset / 10
            scrollOffset = 0
        }
        currentOffset = currentOffset.coerceIn(0, (waveform.gains.size - waveform.width).coerceAtLeast(0))
        waveform.offset = currentOffset
        waveform.invalidate()
    }

    /** The selection's 16-bit PCM bytes (little-endian, as decoded). */
    private fun selection(data: SoundFileData): ByteArray {
        val frameBytes = 2 * data.channels
        val from = (startPosition.toLong() * data.sampleRate / 1000).toInt() * frameBytes
        val to = ((endPosition.toLong() * data.sampleRate / 1000).toInt().coerceAtMost(data.numSamples)) * frameBytes
        val bytes = ByteArray((to - from).coerceAtLeast(0))
        data.decodedBytes!!.duplicate().apply { position(from) }.get(bytes)
        return bytes
    }

    /** Plays the selection; a second tap stops it. */
    fun play() {
        val button = findViewById<Button>(R.id.cutter_play)
        player?.let {
            it.stop(); it.release(); player = null
            button.setText(R.string.play)
            return
        }
        val data = sound ?: return
        val bytes = selection(data)
        if (bytes.isEmpty()) return
        val format = AudioFormat.Builder().setSampleRate(data.sampleRate).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(if (data.channels == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO).build()
        player = AudioTrack.Builder().setAudioFormat(format).setTransferMode(AudioTrack.MODE_STATIC)
            .setBufferSizeInBytes(bytes.size).build().also {
                it.write(bytes, 0, bytes.size)
                it.play()
            }
        button.setText(R.string.cutter_stop)
    }

    /** Writes the selection as a WAV file in the ringtones folder (DefaultsProvider 27). */
    fun save(): File? {
        val data = sound ?: return null
        return try {
            val pcm = selection(data)
            val dir = File(DefaultsProvider(27).invoke() as String).apply { mkdirs() }
            val file = File(dir, File(data.inputFile!!.name).nameWithoutExtension + "_" + startPosition + "-" + endPosition + ".wav")
            val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            header.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(1).putShort(data.channels.toShort()).putInt(data.sampleRate).putInt(data.sampleRate * 2 * data.channels)
                .putShort((2 * data.channels).toShort()).putShort(16).put("data".toByteArray()).putInt(pcm.size)
            file.outputStream().use { it.write(header.array()); it.write(pcm) }
            savedFile = file
            Toast.makeText(this, getString(R.string.cutter_saved, file.name), Toast.LENGTH_SHORT).show()
            file
        } catch (e: Exception) {
            showError(e, getText(R.string.cutter_cropping_error))
            null
        }
    }

    /** Parses a label's seconds into the start or end as the user types. */
    private inner class Label(val start: Boolean) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val data = sound ?: return
            // The refresh writing the position back (rounded to 1/100 s) leaves it as it is.
            if (s.toString() == formatTime(if (start) startPosition else endPosition)) return
            val ms = ((s.toString().toDoubleOrNull() ?: return) * 1000).toInt()
            val length = (data.numSamples * 1000L / data.sampleRate).toInt()
            if (start) startPosition = ms.coerceIn(0, endPosition) else endPosition = ms.coerceIn(startPosition, length)
            showSelection()
        }
    }

    companion object {
        /** The intent extra naming the file to cut. */
        const val EXTRA_PATH = "path"

        /**
         * Makes [file] the phone's ringtone. Without the "modify system settings" grant it opens
         * that setting's page for the app (as the drawer's nav_write_settings item does) instead.
         */
        fun setRingtone(context: Context, file: File): Boolean {
            // A stream's track has no file on the device.
            if (!file.isFile) {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show()
                return false
            }
            if (!Settings.System.canWrite(context)) {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName))
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                Toast.makeText(context, R.string.cutter_allow_settings, Toast.LENGTH_LONG).show()
                return false
            }
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, file.path)
                put(MediaStore.MediaColumns.TITLE, file.nameWithoutExtension)
                put(MediaStore.Audio.Media.IS_RINGTONE, true)
            }
            val uri = runCatching { context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull() ?: Uri.fromFile(file)
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri)
            Toast.makeText(context, R.string.cutter_ringtone_set, Toast.LENGTH_SHORT).show()
            return true
        }
    }
}
