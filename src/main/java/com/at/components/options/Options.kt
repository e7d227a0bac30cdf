package com.at.components.options

/**
 * The user's settings and the saved playback state. Every field is public and static so that
 * app.storage.OptionsStore can write them to atplayer.properties and BaseApplication can load them
 * back by reflection; only String, Boolean, Int, Float and Long fields are saved.
 */
object Options {
    // saved queue: 0, 0 and 0 mean nothing was saved yet
    @JvmField var playlistId: Long = 0L
    @JvmField var playlistPosition: Int = 0
    @JvmField var positionMs: Long = 0L
    @JvmField var autoPlay: Boolean = false

    // playback
    @JvmField var shuffle: Boolean = false
    /** 0 off, 1 the whole list, 2 one track. */
    @JvmField var repeat: Int = 0
    @JvmField var playbackSpeed: Float = 1f
    @JvmField var wifiOnly: Boolean = false
    @JvmField var headsetPlugProcess: Boolean = false
    @JvmField var shuffleFavoritesInterval: Int = 0
    @JvmField var sleepTimeAdditional: Int = 0
    @JvmField var addToTop: Boolean = false
    @JvmField var queue: Boolean = false

    // player window
    @JvmField var pip: Boolean = false
    /** Index of the popup size, 0..4; 2 is the standard size. */
    @JvmField var size: Int = 2
    @JvmField var x: Int = 0
    @JvmField var y: Int = 0
    @JvmField var pocketScreen: Boolean = false
    @JvmField var pocketModeExplanation: Boolean = true

    // equalizer
    @JvmField var eqEnabled: Boolean = false
    @JvmField var eqPresetIndex: Int = 0
    @JvmField var eqBandLevelsCustom: String = ""
    @JvmField var bassBoostStrength: Int = 0
    @JvmField var virtualizerStrength: Int = 0
    @JvmField var reverbPreset: Int = 0

    // lyrics
    @JvmField var lyrics: Boolean = false
    @JvmField var lyricsAutoScroll: Boolean = true
    @JvmField var languageCodeLyrics: String = ""
    @JvmField var importLyricsExplanation: Boolean = true

    // look and language
    @JvmField var light: Boolean = false
    @JvmField var theme: Int = 0
    @JvmField var customTheme: String = ""
    @JvmField var customThemeTransparency: Int = 0
    @JvmField var customThemeBlur: Int = 0
    @JvmField var locale: String = ""
    @JvmField var countryCode: String = ""
    /** Codes of the hidden genres, each followed by a comma. */
    @JvmField var genres: String = ""

    // local files and playlists
    @JvmField var mediaFolder: String = "ATPLAYER.STORAGE.ROOT.HOME"
    @JvmField var folder: String = ""
    @JvmField var folderHome: String = ""
    @JvmField var folderRoot: String = ""
    @JvmField var folderDropbox: String = ""
    @JvmField var localTracksOrder: Int = 0
    @JvmField var localPageIndex: Int = 0
    @JvmField var lastModifiedPlaylistId: Long = -1L
    @JvmField var lastModifiedPlaylistName: String = ""

    // accounts
    @JvmField var am: String = ""
    @JvmField var dropbox: String = ""
    /** The user's generated display name. */
    @JvmField var a: String = ""

    // chat and playlist generator allowances
    @JvmField var tts: Boolean = false
    @JvmField var availableChat: Long = 0L
    @JvmField var lastChatAttemptTime: Long = 0L
    @JvmField var playlistgenCount: Int = 0
    @JvmField var playlistgenTimestamp: Long = 0L
    @JvmField var lastGeneratedAt: Long = 0L

    // prompts and counters
    @JvmField var executionCount: Int = 0
    @JvmField var executionCountFactor: Int = 5
    @JvmField var lastUsing: Long = 0L
    @JvmField var notificationsRationaleAsked: Boolean = false
    @JvmField var recordAudioRationaleAsked: Boolean = false
    @JvmField var systemWebViewMissingDoNotAskAgain: Boolean = false
}
