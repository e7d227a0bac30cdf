/*
 * Builds and posts the player's media notification and receives the broadcasts its buttons send
 * back. The constructor creates one immutable broadcast PendingIntent per button action and
 * registers this receiver for the same seven actions. On API 26 and later it also creates the
 * notification channel if it is absent. Artwork comes in through updateArtwork, which either asks
 * Palette for colors asynchronously or falls back to a fixed background color. showNotification
 * then stores the bitmap, calls buildNotification and posts the result under id 11. The built
 * notification is kept in the shared companion field notification, and onReceive routes each
 * button back into PlayerService.
 */
package app.player.listeners

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.palette.graphics.Palette

import app.action.ActionRunnable
import app.main.handlers.AppContextHolder
import app.main.handlers.ComponentStateHandler
import app.main.handlers.CrashReporter
import app.main.handlers.PlaybackQueue
import app.notifications.NotificationChannelHelper
import app.support.AppUtils
import app.support.SdkChecks
import app.ui.DialogUtils
import app.youtube.parse.NotificationSupport
import app.storage.OptionsStore

import com.applovin.impl.NotificationPaletteListener
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

class PlaybackNotifier(val service: PlayerService) : BroadcastReceiver() {

    /**
     * Companion members are shared by every instance, so notification always holds whichever
     * notifier built last, and callers can read it after buildNotification without holding a
     * notifier.
     */
    companion object {
        @JvmField var notification: Notification? = null
        @JvmField val mainHandler = Handler(Looper.getMainLooper())
        @JvmField var tintColor = -12434878

        /**
         * Returns true when the play queue is empty. In that case it posts a long toast through
         * the running service and calls openPlayerActivity(false). It returns false otherwise, so
         * callers continue. With no service instance, the toast and activity steps are skipped but
         * true is still returned, which still stops the caller.
         */
        @JvmStatic
        fun stopWithToast(): Boolean {
            if (PlaybackQueue.playlist.isEmpty()) {
                PlayerService.instance?.let { DialogUtils.postToastRunnable(it, R.string.selected_no_songs_to_play, Toast.LENGTH_LONG) }
                PlayerService.instance?.openPlayerActivity(false)
                return true
            }
            return false
        }

        /**
         * Returns false only when the queue is empty (via stopWithToast). When a service exists
         * but its current item is not playable, it first recovers: on a locked device below O it
         * updates the overlay type. On a locked device where SdkChecks reports API 26 or later and
         * a main activity exists, it posts ActionRunnable(19) on the main handler. Then it resumes
         * from pause. In every non-empty case it returns true, so the caller goes on to skip
         * tracks.
         */
        @JvmStatic
        fun refreshPlayback(context: Context): Boolean {
            if (stopWithToast()) return false
            if (PlayerService.instance != null && !PlayerService.isCurrentPlayable()) {
                if (AppUtils.isDeviceLocked(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PlayerService.instance?.updateOverlayType()
                }
                if (SdkChecks.isAtLeastApi26() &&
                    AppUtils.isDeviceLocked(context) && BaseApplication.mainActivity != null) {
                    BaseApplication.mainHandler.post(ActionRunnable(19))
                }
                PlayerService.instance?.resumeFromPause()
            }
            return true
        }
    }

    /**
     * When not blank, this replaces the track title as the notification's content text.
     */
    var subtitle = ""
    /**
     * Set only by showNotification. buildNotification substitutes the decoded app icon when this
     * is null or recycled.
     */
    var artwork: Bitmap? = null
    /**
     * ARGB int used as the playback bar background in the pre-26 custom layouts. It is overwritten
     * with a fixed fallback when palette generation throws.
     */
    var backgroundColor = -2039584

    var callback: PaywallLauncher? = null
    var coverUrl = ""
    var coverTarget: service.CoverTarget? = null

    /** Shows the notification again with the current state. */
    fun refresh(service: PlayerService) {
        // Rebuilds from the stored artwork, so a bitmap recycled since the last show falls back to
        // the app icon inside buildNotification.
        showNotification(artwork)
    }

    val pauseIntent: PendingIntent
    val playIntent: PendingIntent
    val prevIntent: PendingIntent
    val nextIntent: PendingIntent
    val addFavoriteIntent: PendingIntent
    val removeFavoriteIntent: PendingIntent
    val closeIntent: PendingIntent

    init {
        // All seven PendingIntents share request code 100 but stay distinct, because each wraps an
        // Intent with a different action. FLAG_CANCEL_CURRENT replaces any earlier one with the
        // same action when a new notifier is constructed. setPackage keeps each broadcast within
        // this app.
        val pkg = service.packageName
        pauseIntent = PendingIntent.getBroadcast(service, 100,
            Intent("com.atp.pause").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        playIntent = PendingIntent.getBroadcast(service, 100,
            Intent("com.atp.play").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        prevIntent = PendingIntent.getBroadcast(service, 100,
            Intent("com.atp.prev").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        nextIntent = PendingIntent.getBroadcast(service, 100,
            Intent("com.atp.next").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        addFavoriteIntent = PendingIntent.getBroadcast(service, 100,
            Intent("com.atp.add.favorite").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        removeFavoriteIntent = PendingIntent.getBroadcast(service, 100,
            Intent("com.atp.remove.favorite").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        closeIntent = PendingIntent.getBroadcast(service, 100,
            Intent("com.atp.close").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The filter lists exactly the seven actions the PendingIntents above send, so every
        // notification button ends up in onReceive.
        val filter = IntentFilter().apply {
            addAction("com.atp.next")
            addAction("com.atp.pause")
            addAction("com.atp.play")
            addAction("com.atp.prev")
            addAction("com.atp.close")
            addAction("com.atp.add.favorite")
            addAction("com.atp.remove.favorite")
        }
        AppUtils.registerReceiverCompat(service, this, filter)

        if (SdkChecks.isAtLeastApi26()) {
            // The nullable cast means a missing manager yields null for the lookup, which enters
            // the creation branch, and then createNotificationChannel is skipped by the safe call.
            val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            // The playback channel is only created when it does not exist yet
            if (notificationManager?.let { NotificationChannelHelper.findChannel(it) } == null) {
                NotificationSupport.prepareChannelCreation()
                // The channel gets the app name and the background-plays description before the
                // helper steps run. It is registered with the manager only after all of them.
                val channelName = service.getString(R.string.app_name)
                val notificationChannel = NotificationChannelHelper.createChannel(channelName)
                notificationChannel.description = service.getString(R.string.background_plays)
                NotificationChannelHelper.prepareChannel(notificationChannel)
                NotificationChannelHelper.adjustChannel(notificationChannel)
                NotificationChannelHelper.completeChannel(notificationChannel)
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * A null bitmap is replaced by the decoded app icon resource. If that also decodes to null,
     * the notification is shown without artwork and nothing else happens. Otherwise showing the
     * notification is left to the palette callback, except when palette setup throws.
     */
    fun updateArtwork(context: Context, bitmap: Bitmap?) {
        var b = bitmap
        if (b == null) b = BitmapFactory.decodeResource(PlayerService.instance?.resources, R.drawable.vic_app_icon_old)
        if (b == null) {
            showNotification(null)
            return
        }
        try {
            // Palette.Builder.generate with a listener runs asynchronously. The result goes to
            // NotificationPaletteListener together with this notifier, the context, the bitmap and
            // 5, so this call returns before any notification is posted.
            Palette.Builder(b).generate(NotificationPaletteListener(this, context, b, 5))
        } catch (e: NoSuchMethodError) {
            backgroundColor = -10395295
            showNotification(b)
            CrashReporter.recordException(e)
        } catch (e: Exception) {
            backgroundColor = -10395295
            showNotification(b)
            CrashReporter.recordException(e)
        }
    }

    /**
     * Assembles the notification into the companion field without posting it; showNotification
     * does the posting. Below Android 13 it adds five actions in this order: favorite (0),
     * previous (1), play/pause (2), next (3), close (4). The compact view's indexes 1, 2, 3 rely
     * on that order.
     */
    fun buildNotification() {
        val builder = NotificationCompat.Builder(service, "playback_notification")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val favIntent: PendingIntent
            val favIcon: Int
            // The favorite value picks both the icon and the intent. A value of 1 shows the filled
            // heart and sends the remove action. Anything else, or no service, shows the border
            // heart and sends the add action.
            if (PlayerService.instance != null && PlayerService.currentTrack().favorite.toInt() == 1) {
                favIntent = removeFavoriteIntent
                favIcon = R.drawable.vic_heart
            } else {
                favIntent = addFavoriteIntent
                favIcon = R.drawable.vic_heart_border
            }
            builder.addAction(NotificationCompat.Action(favIcon,
                service.getString(R.string.favorite_song), favIntent))

            builder.addAction(R.drawable.vic_skip_previous_white, service.getString(R.string.playback_action_prev), prevIntent)

            val playPauseIcon: Int
            val playPauseLabel: String
            val ps = PlayerService.instance
            val po = PlayerService.instance
            // The pause button is added only when isPlaying and isLoading() are both true. In
            // every other case the play label, icon and intent are used.
            if (ps?.isPlaying == true && po?.isLoading() == true) {
                playPauseLabel = service.getString(R.string.action_pause)
                playPauseIcon = R.drawable.vic_pause_white
                builder.addAction(NotificationCompat.Action(playPauseIcon, playPauseLabel, pauseIntent))
            } else {
                playPauseLabel = service.getString(R.string.action_play)
                playPauseIcon = R.drawable.vic_play_arrow_white
                builder.addAction(NotificationCompat.Action(playPauseIcon, playPauseLabel, playIntent))
            }

            builder.addAction(R.drawable.vic_skip_next_white, service.getString(R.string.playback_action_next), nextIntent)
            builder.addAction(R.drawable.vic_close_white, service.getString(R.string.exit), closeIntent)
        }

        // With no track, or a track whose artist and title are both blank, the app name goes in
        // the artist slot and the title stays empty. Otherwise each non-blank field is copied on
        // its own. For example, artist "" and title "Song" gives an empty artist and the title
        // "Song".
        val track = PlayerService.instance?.let { PlayerService.currentTrack() }
        var trackArtist = ""
        var trackTitle = ""

        if (track == null) {
            trackArtist = service.getString(R.string.app_name)
        } else {
            if (track.artist.isBlank() && track.title.isBlank()) {
                trackArtist = service.getString(R.string.app_name)
            } else {
                if (!track.artist.isBlank()) trackArtist = track.artist
                if (!track.title.isBlank()) trackTitle = track.title
            }
        }

        var currentArtwork = artwork
        // A recycled bitmap cannot be drawn, so it is replaced by the decoded app icon the same
        // way a null one is.
        if (currentArtwork == null || currentArtwork.isRecycled) {
            currentArtwork = BitmapFactory.decodeResource(PlayerService.instance?.resources, R.drawable.vic_app_icon_old)
        }

        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        // The small status-bar icon mirrors state: a pause glyph while playing, and a play glyph
        // otherwise.
        val notifyRes = if (PlayerService.instance?.isPlaying == true) R.drawable.vic_pause_white_small else R.drawable.vic_play_arrow_white_small
        builder.setSmallIcon(notifyRes)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setShowWhen(false)

        val intent = Intent(service, MainActivity::class.java)
        // FLAG_ACTIVITY_SINGLE_TOP makes a tap reuse a MainActivity already at the top of the
        // stack instead of stacking another copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val contentIntent = PendingIntent.getActivity(service, 100, intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(contentIntent)

        builder.setContentTitle(trackArtist)
        builder.setContentText(if (subtitle.isBlank()) trackTitle else subtitle)

        // Session state is published only when a session exists. The action mask advertises the
        // full transport set to media controllers, independently of which buttons the notification
        // shows.
        if (PlayerService.instance?.mediaSession != null) {
            val playbackStateBuilder = PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_REWIND or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_FAST_FORWARD or
                            PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                            PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or
                            PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                            PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                            PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
                            PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
                )

            // The position is read while holding the service's monitor, and only when the current
            // item is playable. With no service, no controller, or an unplayable item it is 0.
            val position = PlayerService.instance?.let { playerService ->
                synchronized(playerService) {
                    if (PlayerService.isCurrentPlayable()) {
                        PlayerService.playbackController?.positionMs ?: 0L
                    } else 0L
                }
            } ?: 0L

            // Playback speed 1.0 is reported for both the playing and the paused state.
            if (PlayerService.instance?.isPlaying == true) playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, position, 1.0f)
            else playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, position, 1.0f)

            val currentTrack = PlayerService.instance?.let { PlayerService.currentTrack() }
            // The favorite custom action repeats the filled/border heart choice. The exit action
            // is added only when TrackViewHolder.hideExitAction is false.
            playbackStateBuilder.addCustomAction(PlaybackStateCompat.CustomAction.Builder("CUSTOM_ACTION_FAVORITE", PlayerService.instance?.getString(R.string.favorite_song),
                if (currentTrack != null && currentTrack.favorite.toInt() == 1) R.drawable.vic_heart else R.drawable.vic_heart_border).build())

            if (!TrackViewHolder.hideExitAction) {
                playbackStateBuilder.addCustomAction(PlaybackStateCompat.CustomAction.Builder("CUSTOM_ACTION_EXIT", PlayerService.instance?.getString(android.R.string.cancel),
                    R.drawable.vic_close_white).build())
            }

            PlayerService.instance?.mediaSession?.setPlaybackState(playbackStateBuilder.build())
            PlayerService.instance?.mediaSession?.let { session ->
                val albumArt = if (currentArtwork != null && !currentArtwork.isRecycled) currentArtwork
                else BitmapFactory.decodeResource(PlayerService.instance?.resources, R.drawable.vic_app_icon_old)
                // trackTitle fills the album, title and display-title keys, and trackArtist fills
                // the artist and album-artist keys. The track number comes from
                // Options.playlistPosition and the duration from ComponentStateHandler.duration.
                val metadataBuilder = MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, trackArtist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, trackTitle)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackTitle)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, trackArtist)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, trackTitle)
                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, Options.playlistPosition.toLong())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, ComponentStateHandler.duration)
                session.setMetadata(metadataBuilder.build())
            }
            // Activates the session if it is not already active, so every rebuild with a session
            // leaves it active.
            if (PlayerService.instance?.mediaSession?.isActive != true) PlayerService.instance?.mediaSession?.isActive = true
        }

        // On API 26 and later, MediaStyle is tied to the session token and the artwork becomes the
        // large icon. Below that, the RemoteViews layouts in the else branch carry the controls
        // and artwork.
        if (SdkChecks.isAtLeastApi26()) {
            builder.setStyle(MediaStyle().also { mediaStyle ->
                mediaStyle.setMediaSession(PlayerService.instance?.mediaSession?.sessionToken)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // These indexes point at previous, play/pause and next from the action list
                    // above. On Android 13 and later no actions were added, so no compact set is
                    // requested.
                    mediaStyle.setShowActionsInCompactView(1, 2, 3)
                }
            })
            builder.setLargeIcon(currentArtwork)
        } else {
            // expandedView (layout notification_compact) becomes the big content view and initView
            // (layout notification) the normal one. In both, the play and favorite buttons are
            // wired to pauseIntent and removeFavoriteIntent, while only their icons follow the
            // state further down.
            val expandedView = RemoteViews(PlayerService.instance?.packageName, R.layout.notification_compact)
            val initView = RemoteViews(PlayerService.instance?.packageName, R.layout.notification)
            initView.setOnClickPendingIntent(R.id.action_previous, prevIntent)
            initView.setOnClickPendingIntent(R.id.action_play, pauseIntent)
            initView.setOnClickPendingIntent(R.id.action_next, nextIntent)
            initView.setOnClickPendingIntent(R.id.action_favorite, removeFavoriteIntent)
            initView.setOnClickPendingIntent(R.id.action_close, closeIntent)
            initView.setTextViewText(R.id.name, trackArtist)
            initView.setTextViewText(R.id.title, trackTitle)
            expandedView.setOnClickPendingIntent(R.id.action_previous, prevIntent)
            expandedView.setOnClickPendingIntent(R.id.action_play, pauseIntent)
            expandedView.setOnClickPendingIntent(R.id.action_next, nextIntent)
            expandedView.setOnClickPendingIntent(R.id.action_close, closeIntent)
            expandedView.setOnClickPendingIntent(R.id.action_favorite, removeFavoriteIntent)
            expandedView.setTextViewText(R.id.name, trackArtist)
            expandedView.setTextViewText(R.id.title, trackTitle)

            builder.setColor(service.resources.getColor(R.color.primaryDark))
            builder.setCustomContentView(initView)
            builder.setCustomBigContentView(expandedView)
            val cachedArtwork = artwork
            // With stored artwork, both views show it over backgroundColor. Without it, both show
            // the app icon over the fixed fallback color.
            if (cachedArtwork != null) {
                expandedView.setImageViewBitmap(R.id.album_cover, cachedArtwork)
                expandedView.setImageViewResource(R.id.playback_bar_image, R.drawable.common_button)
                expandedView.setInt(R.id.playback_bar, "setBackgroundColor", backgroundColor)
                initView.setImageViewBitmap(R.id.album_cover, artwork)
                initView.setImageViewResource(R.id.playback_bar_image, R.drawable.common_button)
                initView.setInt(R.id.playback_bar, "setBackgroundColor", backgroundColor)
            } else {
                expandedView.setImageViewResource(R.id.album_cover, R.drawable.vic_app_icon_old)
                expandedView.setImageViewResource(R.id.playback_bar_image, R.drawable.common_button)
                expandedView.setInt(R.id.playback_bar, "setBackgroundColor", -10395295)
                initView.setImageViewResource(R.id.album_cover, R.drawable.vic_app_icon_old)
                initView.setImageViewResource(R.id.playback_bar_image, R.drawable.common_button)
                initView.setInt(R.id.playback_bar, "setBackgroundColor", -10395295)
            }

            // Uses the same both-true rule as the action buttons: the pause icon appears only when
            // isPlaying and isLoading() are both true.
            val playIcon = if (PlayerService.instance?.isPlaying == true && PlayerService.instance?.isLoading() == true) R.drawable.vic_pause_white
            else R.drawable.vic_play_arrow_white
            initView.setImageViewResource(R.id.action_play, playIcon)
            expandedView.setImageViewResource(R.id.action_play, playIcon)

            // Reuses the track captured at the start of the build, so the heart matches the title
            // and artist shown.
            val favIcon = if (track != null && track.favorite.toInt() == 1) R.drawable.vic_heart else R.drawable.vic_heart_border
            initView.setImageViewResource(R.id.action_favorite, favIcon)
            expandedView.setImageViewResource(R.id.action_favorite, favIcon)
        }

        notification = builder.build()
        // DEFAULT_LIGHTS is OR-ed into defaults after building, which keeps any default flags the
        // builder already set.
        notification?.let { it.defaults = it.defaults or Notification.DEFAULT_LIGHTS }
    }

    /**
     * Stores the bitmap so later refresh calls reuse it, rebuilds, and then posts under id 11.
     * Reusing the same id replaces the existing notification instead of adding a second one. Any
     * exception thrown while posting is caught and not rethrown.
     */
    fun showNotification(bitmap: Bitmap?) {
        this.artwork = bitmap
        buildNotification()

        try {
            notification.toString()
            notification?.let { NotificationManagerCompat.from(service).notify(11, it) }
        } catch (exception: Exception) {
            exception.message
        }
    }

    /**
     * Next and previous run only when refreshPlayback returns true. Play and pause share one
     * branch that always ends in startPlayback(false), after the empty-queue check and an
     * unplayable-item recovery that calls ensureOverlayVisible instead of posting a runnable. Both
     * favorite actions go to one branch: it calls onPlaybackIdle and then runs HtmlScraper on the
     * IO dispatcher in the service's lifecycleScope, which cancels the job when that lifecycle is
     * destroyed.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.atp.next" -> if (refreshPlayback(context)) PlayerService.instance?.playNext(true)
            "com.atp.prev" -> if (refreshPlayback(context)) PlayerService.instance?.playPrevious()
            "com.atp.pause", "com.atp.play" -> {
                if (stopWithToast()) return
                if (PlayerService.instance != null && !PlayerService.isCurrentPlayable()) {
                    if (AppUtils.isDeviceLocked(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        PlayerService.instance?.updateOverlayType()
                    }
                    PlayerService.instance?.ensureOverlayVisible()
                    PlayerService.instance?.resumeFromPause()
                }
                PlayerService.instance?.startPlayback(false)
            }
            "com.atp.remove.favorite", "com.atp.add.favorite" -> {
                PlayerService.instance?.onPlaybackIdle()
                service.lifecycleScope.launch(Dispatchers.IO) {
                    HtmlScraper(this@PlaybackNotifier, context).run()
                }
            }
            "com.atp.close" -> {
                // Options are written synchronously before exitProcess(0) ends the whole process,
                // so nothing after this line runs.
                OptionsStore.writeOptionsFile(AppContextHolder.instance)
                exitProcess(0)
            }
        }
    }
}
