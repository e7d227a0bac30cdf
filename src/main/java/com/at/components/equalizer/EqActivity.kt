/*
 * Builds an audio-effects screen. onCreate scans the device's effect descriptors, sets up the
 * bass-boost, virtualizer and reverb arcs, a music-volume bar, a preset gallery and a band-level
 * surface, and fills them from Options. When the user moves a control, the value is written into
 * Options right away. If a PlayerService instance exists and its current track index is above 0,
 * the player is also asked to re-apply that effect. refreshUi reloads the controls from Options on
 * create, resume and new intents. The companion helpers load preset levels into the surface, turn
 * the equalizer on and push the stored state to the player's audio session.
 */
package com.at.components.equalizer

import seekarc.SeekArcListener
import listeners.EqSurfaceListener
import app.lottie.MultiTypeHolder
import app.home.adapter.ActionClickListener
import app.main.handlers.VolumeSeekListener
import app.storage.OptionsStore.valueOrDefault
import app.support.AppUtils2
import support.ThemeUtils
import app.ui.DialogUtils
import app.ui.LocalizedAppCompatActivity
import observer.VolumeObserver
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.at.R
import com.at.components.options.Options
import com.at.components.seekark.SeekArc
import com.at.player.PlayerService
import db.EventLogger
import java.util.Objects
import java.util.UUID
import ui.equalizer.CheckedChangeHandler
import equalizerui.EqClickListener
import equalizerui.EqHandler
import equalizerui.PresetResources

/**
 * Serves as the change listener for all three seek arcs, so onSeekArcChanged tells them apart by
 * comparing the arc instance.
 */
class EqActivity : LocalizedAppCompatActivity(), SeekArcListener {

    /**
     * Runs on the main looper; scheduleEqRefresh posts message 3 to it.
     */
    val handler = EqHandler(this, Looper.getMainLooper(), 0)

    /**
     * Only the descriptor scan in onCreate sets these flags. refreshUi hides the arc of any effect
     * whose flag stays false, and only updates the preset selection when hasEqualizer is true.
     */
    var hasVirtualizer = false
    var hasBassBoost = false
    var hasEqualizer = false

    /**
     * onCreate fixes this at 5. saveBandLevels and applyBandLevels loop up to it over the surface
     * levels and the parsed level lists, so those lists need at least this many entries.
     */
    @JvmField var bandCount = 0

    /**
     * Starts at 1, but onCreate sets it to the last preset-name slot, 12. When presetIndex equals
     * it, applyBandLevels uses Options.eqBandLevelsCustom instead of a built-in row.
     */
    @JvmField var customPresetIndex = 1
    /**
     * refreshUi copies Options.eqPresetIndex into this field. applyBandLevels uses it to pick the
     * built-in level row.
     */
    @JvmField var presetIndex = 0

    var presetNames = arrayOfNulls<String>(0)

    var volumeObserver: VolumeObserver? = null
    @JvmField var bandLevelsChanged = false
    /**
     * refreshUi sets this to true just before it moves the gallery selection in code.
     */
    @JvmField var suppressPresetChange = false
    /**
     * Kept in a field so that enableEqualizer can detach this same listener and attach it again
     * around a setChecked call made in code.
     */
    val switchListener = CheckedChangeHandler(this, 0)

    var eqSurface: EqSurface? = null

    @JvmField var presetGallery: Gallery? = null

    var virtualizerSArc: SeekArc? = null
    var bassBoostSArc: SeekArc? = null
    var reverbSArc: SeekArc? = null
    var bassBoostValue: TextView? = null
    var virtualizerValue: TextView? = null
    var reverbPreset: TextView? = null
    var volumeControlBar: SeekBar? = null
    var toolbar: Toolbar? = null
    var enableSwitch: androidx.appcompat.widget.SwitchCompat? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ThemeUtils.applyCurrentTheme(this)
        intent.getIntExtra(
            "android.media.extra.AUDIO_SESSION",
            AudioEffect.ERROR_BAD_VALUE
        )
        // The result is set to RESULT_OK at the start, so the caller gets it however the screen is
        // closed.
        setResult(RESULT_OK)

        // Detect which audio effects the device offers
        val effects: Array<AudioEffect.Descriptor>? = AudioEffect.queryEffects()
        // Each descriptor type is compared with the companion UUIDs. Once a type matches, its flag
        // is set and continue skips the remaining checks for that descriptor. If queryEffects
        // returns null, all three flags stay false.
        if (effects != null) {
            for (effect in effects) {
                effect.name
                Objects.toString(effect.type)
                if (effect.type == VIRTUALIZER_TYPE) {
                    hasVirtualizer = true
                    if (effect.uuid != UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b")
                        && effect.uuid != UUID.fromString("e6c98a16-22a3-11e2-b87b-f23c91aec05e")
                    ) {
                        effect.uuid == UUID.fromString("d3467faa-acc7-4d34-acaf-0002a5d5c51b")
                    }
                    continue
                }
                if (effect.type == BASS_BOOST_TYPE) {
                    hasBassBoost = true
                    continue
                }
                if (effect.type == EQUALIZER_TYPE) {
                    hasEqualizer = true
                    continue
                }
                effect.type == PRESET_REVERB_TYPE
            }
        }

        setContentView(2131558431)

        AppUtils2.setViewsGone(arrayOf(findViewById(R.id.nowPlayingMarquee)))

        toolbar = findViewById<Toolbar>(R.id.eqLayoutToolbar)
        setSupportActionBar(toolbar)

        setSupportActionBar(toolbar)
        toolbar?.setTitleTextColor(getResources().getColor(android.R.color.white))
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        toolbar?.setNavigationOnClickListener(EqClickListener(this, 1))

        enableSwitch = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.eqEnabled)
        eqSurface = findViewById<EqSurface>(R.id.eqSurface)
        presetGallery = findViewById<Gallery>(R.id.eqPresetGallery)
        presetGallery?.setEnabled(true)

        // Bass boost
        bassBoostSArc = findViewById<SeekArc>(R.id.bassBoostArc)
        bassBoostValue = findViewById<TextView>(R.id.bassBoostSeekArcValue)
        bassBoostSArc?.setTouchInSide(true)
        bassBoostSArc?.setArcRotation(0)
        bassBoostSArc?.setClockwise(true)
        bassBoostSArc?.setStartAngle(0)
        bassBoostSArc?.setSweepAngle(360)
        // The arc's 0..1000 range matches the stored strength. The label shows a tenth of it using
        // integer division, so 1000 reads as 100 and 455 reads as 45.
        bassBoostSArc?.setMax(1000)

        bassBoostSArc?.setProgress(Options.bassBoostStrength)
        bassBoostSArc?.setOnSeekArcChangeListener(this)
        bassBoostValue?.setText((Options.bassBoostStrength / 10).toString() + "")

        // Virtualizer
        virtualizerSArc = findViewById<SeekArc>(R.id.virtArc)
        virtualizerValue = findViewById<TextView>(R.id.virtSeekArcValue)
        virtualizerSArc?.setTouchInSide(true)
        virtualizerSArc?.setArcRotation(0)
        virtualizerSArc?.setClockwise(true)
        virtualizerSArc?.setStartAngle(0)
        virtualizerSArc?.setSweepAngle(360)
        virtualizerSArc?.setMax(1000)
        virtualizerSArc?.setProgress(Options.virtualizerStrength)
        virtualizerSArc?.setOnSeekArcChangeListener(this)
        virtualizerValue?.setText((Options.virtualizerStrength / 10).toString() + "")

        // Preset reverb
        reverbSArc = findViewById<SeekArc>(R.id.reverbArc)
        reverbPreset = findViewById<TextView>(R.id.reverbSelect)
        reverbSArc?.setTouchInSide(true)
        reverbSArc?.setArcRotation(0)
        reverbSArc?.setClockwise(true)
        reverbSArc?.setStartAngle(0)
        reverbSArc?.setSweepAngle(360)
        // Options.reverbPreset indexes the label table directly, so it must be between 0 and 6 or
        // this lookup throws.
        reverbPreset?.setText(getText(EqActivity.Companion.REVERB_PRESET_LABELS[Options.reverbPreset]))
        // The maximum is the label count minus one, which is 6, so arc progress 0..6 always maps
        // to a valid label.
        reverbSArc?.setMax(EqActivity.Companion.REVERB_PRESET_LABELS.size - 1)
        reverbSArc?.setProgress(Options.reverbPreset)
        reverbSArc?.setOnSeekArcChangeListener(this)

        // Volume
        val mAudioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        volumeControlBar = findViewById<SeekBar>(R.id.bassVolume)
        // The bar covers the music stream's own volume range and starts at its current volume.
        // Both fall back to 0 if there is no AudioManager.
        volumeControlBar?.setMax(mAudioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0)
        volumeControlBar?.setProgress(mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0)

        var drawableVol: Drawable? = volumeControlBar?.getProgressDrawable()
        drawableVol?.setColorFilter(
            -43230,
            android.graphics.PorterDuff.Mode.MULTIPLY,
        )

        volumeControlBar?.setOnSeekBarChangeListener(
            VolumeSeekListener(
                this,
                1
            )
        )

        // The observer watches Settings.System and everything under it. onDestroy unregisters this
        // same instance, so the field must not be replaced after registration.
        volumeObserver = VolumeObserver(this, Handler(), 2)

        applicationContext.getContentResolver()
            .registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver!!)

        // The array has thirteen slots: ten names from PresetResources, then three more strings.
        // The last slot, index 12, becomes customPresetIndex.
        presetNames = arrayOfNulls(13)
        var index = 0
        while (index < 10) {
            presetNames[index] = getString(PresetResources.PRESET_NAMES[index])
            index++
        }

        presetNames[index++] = getString(2131886630)
        presetNames[index++] = getString(2131887432)
        presetNames[index++] = getString(2131886364)
        customPresetIndex = presetNames.size - 1


        val presetsAdapter = ArrayAdapter<String?>(this, 2131558494, presetNames)

        findViewById<View>(R.id.reverbPrev).setOnClickListener(ActionClickListener(7))
        var resetBassSeekArc: TextView? = findViewById<TextView>(R.id.resetBassSeekArc)
        resetBassSeekArc?.setOnClickListener(EqClickListener(this, 0))

        // presetIndex is still 0 at this point. refreshUi below moves the selection to the stored
        // preset.
        presetGallery?.setAdapter(presetsAdapter)
        presetGallery?.setSelection(presetIndex)
        presetGallery?.setOnItemSelectedListener(
            MultiTypeHolder(
                this,
                18
            )
        )


        bandCount = 5

        // Band center frequencies and level range
        val freqarr = "60000,230000,910000,3600000,14000000".valueOrDefault(
            EventLogger.defaultCsv(5)
        )
            .split(",").toTypedArray()
        // Each comma-separated entry is parsed with toInt, so a non-numeric entry would throw
        // here.
        val length = freqarr.size
        val bandFreqs2 = IntArray(length)
        var i = 0
        while (i < freqarr.size) {
            bandFreqs2[i] = freqarr[i].toInt()
            i++
        }

        // The range string holds min;max. Dividing each by 100 gives the surface bounds -15.0 and
        // 15.0.
        val rangearr = "-1500;1500".split(";").toTypedArray()
        val bandRange = IntArray(rangearr.size)
        i = 0
        while (i < rangearr.size) {
            bandRange[i] = rangearr[i].toInt()
            i++
        }


        // Each value is divided by 1000 before it goes to setCenterFreqs: 60000 becomes 60.0 and
        // 14000000 becomes 14000.0.
        val bandFreqs = FloatArray(length)
        i = 0
        while (i < length) {
            bandFreqs[i] = bandFreqs2[i] / 1000.0f
            i++
        }
        eqSurface?.setCenterFreqs(bandFreqs)
        val surface = eqSurface
        if (surface != null) {
            surface.minLevel = (bandRange[0] / 100).toFloat()
            surface.maxLevel = (bandRange[1] / 100).toFloat()
        }

        val bandLevelListener = EqSurfaceListener(this, 14)
        if (surface != null) {
            surface.bandLevelChangeListener = bandLevelListener
        }


        // refreshUi runs before the switch listener is attached, so setting the switch from
        // Options here does not trigger the handler.
        refreshUi()
        enableSwitch?.setOnCheckedChangeListener(switchListener)
    }

    /**
     * Unregisters the observer that onCreate registered. The null check covers the case where
     * onCreate never reached the registration.
     */
    override fun onDestroy() {
        if (volumeObserver != null) {
            applicationContext.getContentResolver()
                .unregisterContentObserver(volumeObserver!!)
        }
        super.onDestroy()
    }

    /**
     * Reloads the controls from Options when an already-running screen receives a new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshUi()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Every time the screen comes back to the foreground, it reloads the controls and queues a
     * delayed refresh on the handler.
     */
    override fun onResume() {
        super.onResume()
        refreshUi()
        scheduleEqRefresh()
    }

    /**
     * Saves the surface's band levels into Options.eqBandLevelsCustom as comma-separated
     * hundredths and selects the custom preset. A Float level of 3.5 is written as 350.0, while a
     * reset writes 0 for every band. applyBandLevels divides by 100 again when loading. Without a
     * surface every band is written as 0.0. bandCount must be at least 1, because deleteCharAt
     * removes the trailing comma.
     */
    fun saveBandLevels(isReset: Boolean) {
        val builder = StringBuilder()
        for (i in 0 until bandCount) {
            val level = if (eqSurface != null) eqSurface!!.bandLevels[i] else 0f
            builder.append(if (isReset) 0 else level * 100)
            builder.append(",")
        }
        builder.deleteCharAt(builder.length - 1)
        Options.eqBandLevelsCustom = builder.toString()
        Options.eqPresetIndex = customPresetIndex
    }

    /**
     * Any pending message 3 is removed before a new one is posted 100 ms later, so a burst of
     * calls results in a single delivery.
     */
    fun scheduleEqRefresh() {
        handler.removeMessages(3)
        handler.sendEmptyMessageDelayed(3, 100)
    }

    /**
     * Reloads the enable switch and the effect arcs from Options. Arcs for effects the device
     * lacks are hidden rather than disabled. Disabling only applies to arcs that are shown.
     */
    fun refreshUi() {
        val isEnabled = Options.eqEnabled

        if (enableSwitch != null) {
            enableSwitch!!.setChecked(isEnabled)
        }

        if (hasVirtualizer) {
            if (virtualizerSArc != null) {
                virtualizerSArc!!.setEnabled(isEnabled)
            }
        } else if (virtualizerSArc != null) {
            virtualizerSArc!!.setVisibility(View.GONE)
        }

        if (hasBassBoost) {
            if (bassBoostSArc != null) {
                bassBoostSArc!!.setEnabled(isEnabled)
            }
        } else if (bassBoostSArc != null) {
            bassBoostSArc!!.setVisibility(View.GONE)
        }

        // The preset selection is only reloaded when an equalizer effect was found. Otherwise
        // presetIndex keeps its previous value.
        if (hasEqualizer) {
            presetIndex = Options.eqPresetIndex
            val visibility = presetIndex
            suppressPresetChange = true
            if (presetGallery != null) {
                presetGallery!!.setSelection(visibility)
            }
        }
    }

    /**
     * The labels update on every progress change, including the ones set in code during onCreate.
     * Options and the player only change when fromUser is true. The option is stored before the
     * player check, so the value is kept even without a running PlayerService. The player is only
     * asked to re-apply the effect when the current track index is above 0.
     */
    override fun onSeekArcChanged(arc: SeekArc, progress: Int, fromUser: Boolean) {
        when (arc) {
            bassBoostSArc -> {
                bassBoostValue?.setText((progress / 10).toString() + "")
                if (fromUser) {
                    Options.bassBoostStrength = progress
                    val player = PlayerService.instance
                    if (player != null) {
                        Options.bassBoostStrength = progress
                        val index = PlayerService.currentTrackIndex()
                        if (index > 0) player.applyBassBoost(index)
                    }
                }
            }

            virtualizerSArc -> {
                virtualizerValue?.setText((progress / 10).toString() + "")
                if (fromUser) {
                    Options.virtualizerStrength = progress
                    val player = PlayerService.instance
                    if (player != null) {
                        Options.virtualizerStrength = progress
                        val index = PlayerService.currentTrackIndex()
                        if (index > 0) player.applyVirtualizer(index)
                    }
                }
            }

            reverbSArc -> {
                // progress is limited to 0..6 by the arc maximum set in onCreate, so it always
                // indexes a valid label.
                reverbPreset?.setText(getText(EqActivity.Companion.REVERB_PRESET_LABELS[progress]))
                if (fromUser) {
                    Options.reverbPreset = progress
                    val player = PlayerService.instance
                    if (player != null) {
                        Options.reverbPreset = progress
                        val index = PlayerService.currentTrackIndex()
                        if (index > 0) player.applyReverb(index)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Effect type UUIDs that onCreate compares with AudioEffect.Descriptor.type.
         */
        @JvmField val BASS_BOOST_TYPE: UUID = UUID.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b")
        val EQUALIZER_TYPE: UUID = UUID.fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b")
        val PRESET_REVERB_TYPE: UUID = UUID.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b")
        val VIRTUALIZER_TYPE: UUID = UUID.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b")


        /**
         * Pushes the stored equalizer state to the player. It does nothing without a PlayerService
         * instance or a positive audio session id. When the equalizer is enabled, initEqualizer is
         * called with the session id. When it is disabled, effects are released only if an
         * equalizer effect exists. Reading Options and writing the values back changes nothing,
         * except that a null custom level string becomes empty.
         */
        @JvmStatic
        fun syncEffectsToPlayer() {
            val isEnabled = Options.eqEnabled

            val presetIndex = Options.eqPresetIndex

            val customVal = Options.eqBandLevelsCustom

            val player = PlayerService.instance

            if (player != null) {
                Options.eqEnabled = isEnabled
                Options.eqPresetIndex = presetIndex
                Options.eqBandLevelsCustom = customVal ?: ""
                val sessionId = PlayerService.playbackController?.getAudioSessionId() ?: 0
                if (sessionId > 0) {
                    if (Options.eqEnabled) {
                        player.initEqualizer(
                            PlayerService.playbackController?.getAudioSessionId() ?: 0,
                        )
                    } else if (player.equalizerEffect != null) {
                        player.releaseEffects()
                    }
                }
            }
        }
        /**
         * Does nothing if the equalizer is already on. Otherwise the switch listener is removed
         * before setChecked(true) and put back afterwards, so the change made in code does not run
         * the handler. A toast is then shown, and the new state is pushed to the player.
         */
        @JvmStatic
        fun enableEqualizer(activity: EqActivity) {
            val isEnabled = Options.eqEnabled
            if (!isEnabled) {
                Options.eqEnabled = true
                val switch = activity.enableSwitch
                if (switch != null) {
                    switch.setOnCheckedChangeListener(null)
                }
                val switch2 = activity.enableSwitch
                if (switch2 != null) {
                    switch2.setChecked(true)
                }
                val switch3 = activity.enableSwitch
                if (switch3 != null) {
                    switch3.setOnCheckedChangeListener(activity.switchListener)
                }
                DialogUtils.showToast(
                    activity,
                    2131886453,
                    0
                )
                syncEffectsToPlayer()
            }
        }

        /**
         * Loads the levels for activity.presetIndex into the surface. When custom is true, the
         * whole array goes through setBands. Otherwise each value is written into
         * surface.bandLevels and the view is invalidated. Stored values are hundredths, so 350
         * becomes 3.5.
         */
        @JvmStatic
        fun applyBandLevels(activity: EqActivity, custom: Boolean) {
            // The custom preset reads the user's saved levels. The stored string needs at least
            // bandCount entries, or the indexing below throws.
            val isCustom = activity.presetIndex == activity.customPresetIndex
            if (isCustom) {
                val levelarr = Options.eqBandLevelsCustom.valueOrDefault(
                    EventLogger.defaultCsv(activity.bandCount)
                )
                    .split(",").toTypedArray()
                val levels = FloatArray(activity.bandCount)
                for (i in 0 until activity.bandCount) {
                    levels[i] = levelarr[i].toFloat() / 100
                }
                if (custom) {
                    if (activity.eqSurface != null) {
                        activity.eqSurface!!.setBands(levels)
                    }
                } else {
                    for (j in 0 until activity.bandCount) {
                        val surface = activity.eqSurface
                        if (surface != null) {
                            surface.bandLevels[j] = levels[j]
                            surface.postInvalidate()
                        }
                    }
                }
            } else {
                // Built-in presets, one semicolon-separated entry per preset
                val presetarr = "300,0,0,0,300;500,300,-200,400,400;600,0,200,400,100;0,0,0,0,0;300,0,0,200,-100;400,100,900,300,0;500,300,0,100,300;400,200,-200,200,500;-100,200,500,100,-200;500,300,-100,300,500;0,800,400,100,1000;-170,270,50,-220,200;"
                    .split(";").toTypedArray()[activity.presetIndex]
                // The row is chosen by presetIndex. For example, row 1, "500,300,-200,400,400",
                // gives 5.0, 3.0, -2.0, 4.0 and 4.0. Twelve rows are defined. The trailing
                // semicolon makes split return a thirteenth element at index 12, which equals
                // customPresetIndex, so only the custom branch above reaches that index.
                val levelarr = presetarr.valueOrDefault(
                    EventLogger.defaultCsv(activity.bandCount)
                )
                    .split(",").toTypedArray()
                // This array is sized by the row's own entry count, not by bandCount.
                val levels = FloatArray(levelarr.size)
                val length = levelarr.size
                for (i in 0 until length) {
                    levels[i] = levelarr[i].toFloat() / 100
                    if (!custom) {
                        val surface = activity.eqSurface
                        if (surface != null) {
                            surface.bandLevels[i] = levels[i]
                            surface.postInvalidate()
                        }
                    }
                }
                // In setBands mode the array is handed over once, after all values are parsed.
                if (custom && activity.eqSurface != null) {
                    activity.eqSurface!!.setBands(levels)
                }
            }
        }

        /**
         * String resource ids for the reverb labels, indexed by reverb arc progress 0..6. The
         * list's size also sets the arc maximum.
         */
        val REVERB_PRESET_LABELS = intArrayOf(
            2131887175,
            2131887431,
            2131886985,
            2131886801,
            2131886984,
            2131886800,
            2131887116
        )
    }


}
