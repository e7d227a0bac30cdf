package app.ads

import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import android.content.Context
import androidx.room.util.ForeignKeyWithSequence
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import io.ktor.http.ParametersBuilder
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.billing.BillingManager
import app.cache.CacheStore
import consent.ConsentHolder
import app.home.adapter.ActionClickListener
import app.main.handlers.MainActivityRunnable
import app.main.handlers.CrashReporter
import app.main.handlers.PlaybackQueue
import app.dialog.DialogBody
import app.dialog.DialogState
import app.dialog.DismissEffect
import app.log.StringUtils2
import app.touch.EdgeSwipeListener
import app.placement.AdPlacements
import app.security.KnownSignatures
import app.action.ActionRunnable
import app.theme.AppTypography
import app.ui.ActivityUpdateTask
import app.support.UiUtils
import app.support.SystemUtils
import app.support.ThemeColors
import app.support.ThemeGradients
import app.util.WindowUtil
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Collections
import java.util.TreeMap
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import androidx.appcompat.content.res.AppCompatResources
import org.json.JSONException
import org.json.JSONObject

/**
 * The class itself has only variant and the two overrides; every helper below is in the companion,
 * so callers reach it without an instance.
 */
abstract class AppUtils {

    /**
     * variant is a val that always starts at 21, so the hashCode and toString overrides take their
     * 21 branches.
     */
    @JvmField
    val variant: Int = 21

    override fun hashCode(): Int {
        return when (variant) {
            // Hashing the simple class name means two instances of the same subclass get the same
            // hash code, matching what toString returns for them.
            21 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (variant) {
            // Gives the runtime subclass's simple name; for a subclass declared as Foo this
            // returns "Foo", not the qualified name or an identity hash.
            21 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {

        /**
         * Both volatile fields can be read from more than one thread; in this file
         * isInterstitialShowing is only read, by the log in showAdCommonIfReady.
         */
        @Volatile @JvmField var isInterstitialShowing = false
        /**
         * showAdForScreenName increments this on each call made while no show is pending, and
         * compares it against AdConfig.maxShowCount.
         */
        @Volatile @JvmField var showCount: Int = 0
        /**
         * Set by showAdForScreenName when the interval or count rule fires, and cleared by
         * showAdCommonIfReady only when show returns true, so a pending show carries over to later
         * calls until one succeeds.
         */
        @JvmField var isAdCommonShowPending: Boolean = false
        @JvmField var isAdReady: Boolean = false
        /**
         * Holds a wall-clock time in milliseconds compared with System.currentTimeMillis; while it
         * is 0, showAdForScreenName skips the interval check.
         */
        @JvmField var lastAdShownTime: Long = 0
        /**
         * traceTagApp and isTagEnabledMethod are filled by isTracingEnabled on its first call
         * below Android Q and then reused.
         */
        @JvmField var traceTagApp: Long = 0
        @JvmField var isTagEnabledMethod: Method? = null
        @JvmField var cacheStore: CacheStore? = null
        @JvmField var firstLimit: Int = 10
        @JvmField var secondLimit: Int = 10
        @JvmField var thirdLimit: Int = 10
        @JvmField var fourthLimit: Int = 10
        /**
         * storeJsonPair replaces this object on each successful call; a failed call leaves the
         * previous value in place.
         */
        @JvmField var pendingJson: JSONObject? = null
        /**
         * Non-null only between showAdOverlay and clearAdOverlay; showAdOverlay does its one-time
         * overlay wiring only while this is null.
         */
        @JvmField var uiHandler: Handler? = null
        @JvmField var isAdHidden: Boolean = false
        @JvmField var isAdLoading: Boolean = false
        @JvmField var isPendingTaskDone: Boolean = false

        @JvmStatic
        fun storeJsonPair(key1: String, val1: String?, key2: String, val2: String?) {
            // Create a new JSONObject to store the key-value pairs
            val jsonObject = JSONObject()

            // With org.json, putting a null value removes the key instead of storing JSON null, so
            // a null val1 or val2 leaves that key out of pendingJson.
            try {
                // Add the first key-value pair to the JSON object
                jsonObject.put(key1, val1)

                // Add the second key-value pair if the second key is not blank
                if (key2 != "") {
                    jsonObject.put(key2, val2)
                }

                // Assign the filled JSONObject to the class-level variable
                pendingJson = jsonObject
            } catch (e: JSONException) {
                // Log any exception that occurs during the JSON creation process
                CrashReporter.recordException(e, emptyArray<Array<String>>())
            }
        }

        // Shows the common ad when it is loaded and the app is in the foreground
        @JvmStatic
        @Synchronized
        fun showAdCommonIfReady(activity: MainActivity) {
            StringUtils2.log("showAdCommon: \n" +
                    "        adCommon.isLoaded = ${activity.adCommon.isAdReady()}\n" +
                    "        SystemUtils.isActivityResumed = ${SystemUtils.isActivityResumed}\n" +
                    "        isAdCommonShowPending = $isAdCommonShowPending\n" +
                    "        isInterstitialAdShowing = $isInterstitialShowing\n" +
                    "        premium = ${BillingManager.isPremium()}\n        ")
            // Nothing happens unless the activity is resumed and the user is not premium; a ready
            // ad is shown, and otherwise a load is started through showConsentIfNeeded.
            if (SystemUtils.isActivityResumed) {
                if (!BillingManager.isPremium()) {
                    if (activity.adCommon.isAdReady()) {
                        if (activity.adCommon.show(activity)) {
                            // Only a show call that returns true clears the flag; a false return
                            // leaves it set so the next call tries again.
                            isAdCommonShowPending = false
                        }
                    } else {
                        showConsentIfNeeded(activity)
                    }
                }
            }
        }

        // Loads the common ad when consent allows it, otherwise may open the paywall
        @JvmStatic
        fun showConsentIfNeeded(activity: MainActivity) {
            if (!BillingManager.isPremium()) {
                // The load below runs only when d_2.M accepts the status read from
                // ConsentHolder.cache; otherwise, when d_2.g is set, the paywall opens with the
                // reason "disabled_consent".
                if (com.bumptech.glide.d_2.M(ConsentHolder.cache.status(activity))) {
                    val adUnit = activity.adCommon
                    // Premium and readiness are checked again while the ad unit's lock is held, so
                    // the new request and the reset of orderIndex happen together and not while
                    // another caller on the same unit is inside this block.
                    synchronized(adUnit) {
                        if (!BillingManager.isPremium() && !adUnit.isAdReady()) {
                            // Counts each load that is started here, before checkMaxReady runs.
                            adUnit.requestCount++
                            adUnit.checkMaxReady()
                            // Assigned after checkMaxReady and before showNext, so the waterfall always
                            // begins with orderIndex at -1.
                            adUnit.orderIndex = -1
                            adUnit.showNext(activity)
                        }
                    }
                } else if (com.bumptech.glide.d_2.g) {
                    CrashReporter.showPaywall(activity, "disabled_consent", false, true)
                }
            }
        }

        /**
         * Reads rows with id, seq, from and to columns, one ForeignKeyWithSequence per row, until
         * the cursor is exhausted; the cursor is not closed here, so the caller owns it.
         */
        @JvmStatic
        fun readIndexRows(cursor: Cursor): List<ForeignKeyWithSequence> {
            // getColumnIndex returns -1 for a column the cursor lacks; unlike readIndexInfo, this
            // method does not check for that.
            val idColumn = cursor.getColumnIndex("id")
            val seqColumn = cursor.getColumnIndex("seq")
            val fromColumn = cursor.getColumnIndex("from")
            val toColumn = cursor.getColumnIndex("to")

            val rows = Na.b_2<ForeignKeyWithSequence>(10)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idColumn)
                val seq = cursor.getInt(seqColumn)
                val from = cursor.getString(fromColumn)
                val to = cursor.getString(toColumn)
                rows.add(ForeignKeyWithSequence(id, seq, from, to))
            }
            // When no row was read, finalizeList returns its shared instance instead of this list;
            // sorted() then returns a new list in ForeignKeyWithSequence's natural order, which
            // Room defines by id and then seq.
            return finalizeList(rows).sorted()
        }

        @JvmStatic
        fun readIndexInfo(db: SupportSQLiteDatabase, indexName: String, unique: Boolean): TableInfo.Index? {
            db.query("PRAGMA index_xinfo(`$indexName`)").use { cursor ->
                val seqNoColumn = cursor.getColumnIndex("seqno")
                val cidColumn = cursor.getColumnIndex("cid")
                val nameColumn = cursor.getColumnIndex("name")
                val descColumn = cursor.getColumnIndex("desc")

                // Return null if any of the columns are missing
                if (seqNoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
                    return null
                }

                // Use TreeMap to store sorted columns and orders
                val columnMap = TreeMap<Int, String>()
                val orderMap = TreeMap<Int, String>()

                while (cursor.moveToNext()) {
                    // Skip rows with a negative cid
                    if (cursor.getInt(cidColumn) < 0) continue

                    // Fetch columns and order values from the cursor
                    val seqNo = cursor.getInt(seqNoColumn)
                    val columnName = cursor.getString(nameColumn)
                    // Any desc value above 0 gives "DESC"; for example, a row with desc 1 gives
                    // "DESC" and desc 0 gives "ASC".
                    val order = if (cursor.getInt(descColumn) > 0) "DESC" else "ASC"

                    // Keying both maps by seqno sorts columns into index order whatever the row
                    // order; rows (seqno 1, "b") and (seqno 0, "a") give the columns ["a", "b"]
                    // with their orders in step.
                    columnMap[seqNo] = columnName
                    orderMap[seqNo] = order
                }

                // Get the ordered columns and orders from the sorted maps
                val orderedColumns = columnMap.values.toList()
                val orderedOrders = orderMap.values.toList()

                // Return the parsed index
                return TableInfo.Index(indexName, unique, orderedColumns, orderedOrders)
            }
        }

        /**
         * Returns true only when key1 has a string extra. In that case key1's value and key2's
         * value (or "" when key2 is blank or absent) are passed on to storeJsonPair and both are
         * set to null in the bundle.
         */
        @JvmStatic
        fun moveExtraToJson(in1: Intent, extra: Bundle, key1: String, key2: String): Boolean {

            // Check if the bundle holds the first extra
            val extra1 = extra.getString(key1)
            if (extra1 != null) {
                // Clear the first extra from the bundle
                extra.putString(key1, null)
                // The intent receives the bundle's extras at this point, with key1 already set to
                // null and key2 not yet changed.
                in1.putExtras(extra)

                // Check if there is a second key and its value
                val val2 = if (key2.isNotEmpty()) {
                    val extra2 = extra.getString(key2)
                    extra.putString(key2, null)
                    // A missing key2 value becomes "", so storeJsonPair stores an empty string for
                    // it rather than leaving the key out.
                    extra2 ?: ""
                } else {
                    ""
                }

                // Store the keys and values in Json
                storeJsonPair(key1, extra1, key2, val2)

                // Example: extras {"a": "x"} with key1 "a" and key2 "" set pendingJson to
                // {"a":"x"} and return true; without "a" nothing changes and false is returned.
                return true
            } else {
                return false
            }
        }

        @JvmStatic
        fun createIntChartData(dataSet: E4.d_2, seriesFormat: t4.g_2): z4.a_2 {
            return z4.a_2(D4.r_2.a(dataSet, seriesFormat,
                F4.i.c(), D4.f_2.f, true), 3)
        }

        @JvmStatic
        fun createFloatChartData(dataSet: E4.c_2, seriesFormat: t4.g_2): z4.a_2 {
            return z4.a_2(D4.r_2.a(dataSet, seriesFormat,
                1f, D4.f_2.d, false), 2)
        }

        @JvmStatic
        fun createLinePointData(dataSet: E4.d_2, seriesFormat: t4.g_2): z4.a_2 {
            return z4.a_2(D4.r_2.a(dataSet, seriesFormat,
                1f, D4.f_2.b, false), 0)
        }

        @JvmStatic
        fun createAreaData(dataSet: E4.c_2, seriesFormat: t4.g_2, emptyPath: Boolean): z4.b_2 {
            return z4.b_2(D4.r_2.a(dataSet, seriesFormat,
                if (emptyPath) F4.i.c() else 1f, D4.f_2.c, false), 6)
        }

        @JvmStatic
        fun createMergedFloatData(dataSet: E4.d_2, seriesFormat: t4.g_2, originalValuesIndex: Int): z4.a_2 {
            val mapper = D4.m_2().apply { a = originalValuesIndex }
            val models = D4.r_2.a(dataSet, seriesFormat, 1f, mapper, false)

            // Each entry is changed only when both of its parts are present and their arrays
            // differ in length; entries whose arrays have equal length are written back unchanged
            // even if their values differ.
            for(i in models.indices) {
                var model = models[i]
                val firstModel = model.b as A4.d_2?
                val secondModel = model.c as A4.d_2?
                if(firstModel != null && secondModel != null) {
                    val firstData = firstModel.a
                    val secondData = secondModel.a
                    if(firstData.size != secondData.size) {
                        // Both arrays are concatenated and sorted so that equal values end up next
                        // to each other for the dedupe pass; for example, [1, 3] and [2, 3, 4]
                        // become [1, 2, 3, 3, 4].
                        val mergedData = FloatArray(firstData.size + secondData.size)
                        System.arraycopy(firstData, 0, mergedData, 0, firstData.size)
                        System.arraycopy(secondData, 0, mergedData, firstData.size, secondData.size)
                        mergedData.sort()

                        // Remove duplicated values and store the result only in the first part of array
                        var last = Float.NaN
                        var current = 0
                        for(next in mergedData.indices) {
                            if(mergedData[next] != last) {
                                last = mergedData[next]
                                mergedData[current++] = last
                            }
                        }

                        // Keep only the first part of the array with the unique values
                        val uniqueData = mergedData.copyOfRange(0, current)
                        // Both parts get the same unique array, so after this step their lengths
                        // match.
                        val newFirstModel = firstModel.b(uniqueData)
                        val newSecondModel = secondModel.b(uniqueData)
                        model = G4.a_2(newFirstModel, newSecondModel)
                    }
                    models[i] = model
                }
            }
            return z4.a_2(models, 1)
        }

        @JvmStatic
        fun calculateScrollOffset(
            state: androidx.recyclerview.widget.RecyclerView.State, orientation: androidx.recyclerview.widget.OrientationHelper, sizeViewVisible: View?, fv: View?, layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager, reverseLayout: Boolean, reverseScroll: Boolean
        ): Int {
            // Returns 0 when childCount or itemCount is 0 or either view is null, so the arithmetic below
            // always has two views to measure.
            if (layoutManager.childCount == 0 || state.itemCount == 0 || sizeViewVisible == null || fv == null) {
                return 0
            }
            // The two views can come in either order, so min and max are taken; with reverseScroll
            // set, the offset is counted from the far end of the adapter.
            val minPosition = Math.min(layoutManager.getPosition(sizeViewVisible), layoutManager.getPosition(fv))
            val maxPosition = Math.max(layoutManager.getPosition(sizeViewVisible), layoutManager.getPosition(fv))
            // Example: positions 5 and 9 with itemCount = 20 give itemsBefore = 20 - 9 - 1 = 10 when
            // reverseScroll is set, otherwise 5. max(0, ...) keeps the count from going negative.
            val itemsBefore = if (reverseScroll) Math.max(0, state.itemCount - maxPosition - 1) else Math.max(0, minPosition)
            // When reverseLayout is false the result is just itemsBefore. Otherwise itemsBefore is
            // scaled by pixels per position. For example, decorated end - decorated start = 400 across
            // positions 5 and 8 gives 400 / 4 = 100, so 5 items before give 500, plus the start
            // padding minus the first view's decorated start. The +1 keeps the divisor at least 1.
            return if (!reverseLayout) itemsBefore else Math.round(itemsBefore * (Math.abs(orientation.getDecoratedEnd(fv) - orientation.getDecoratedStart(sizeViewVisible)).toFloat() / (Math.abs(layoutManager.getPosition(
                sizeViewVisible) - layoutManager.getPosition(fv)) + 1)) + (orientation.startAfterPadding - orientation.getDecoratedStart(sizeViewVisible)))
        }

        @JvmStatic
        fun countItemsOnScreen(
            state: androidx.recyclerview.widget.RecyclerView.State, orientation: androidx.recyclerview.widget.OrientationHelper, sizeViewVisible: View?, fv: View?, layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager, reverseLayout: Boolean
        ): Int {
            // calculateScrollOffset, countItemsOnScreen and estimateScrollRange all return 0 on
            // this guard. They use matching units: item counts when reverseLayout is false and
            // pixels when it is true. This keeps offset, extent and range comparable.
            if (layoutManager.childCount == 0 || state.itemCount == 0 || sizeViewVisible == null || fv == null) {
                return 0
            }
            return if (!reverseLayout) {
                // This is an inclusive count of positions between the two views: positions 5 and 8
                // give 4.
                Math.abs(layoutManager.getPosition(sizeViewVisible) - layoutManager.getPosition(fv)) + 1
            } else {
                // Here the result is a pixel extent, capped at the total space.
                val extent = orientation.getDecoratedEnd(fv) - orientation.getDecoratedStart(sizeViewVisible)
                // Example: totalSpace 1000 and a measured extent of 1200 give 1000; an extent of
                // 600 gives 600.
                Math.min(orientation.totalSpace, extent)
            }
        }

        @JvmStatic
        fun estimateScrollRange(
            state: androidx.recyclerview.widget.RecyclerView.State, orientation: androidx.recyclerview.widget.OrientationHelper, sizeViewVisible: View?, fv: View?, layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager, reverseLayout: Boolean
        ): Int {
            // With reverseLayout false the range is just itemCount, for example 20, matching the
            // item-count extent from countItemsOnScreen.
            if (layoutManager.childCount == 0 || state.itemCount == 0 || sizeViewVisible == null || fv == null) {
                return 0
            }
            // Uses the same per-position size times itemCount. For example, 400 px over 4 positions
            // with itemCount = 20 gives 2000. toInt truncates the float result toward zero.
            return if (!reverseLayout) state.itemCount else ((orientation.getDecoratedEnd(fv) - orientation.getDecoratedStart(sizeViewVisible)).toFloat() / (Math.abs(layoutManager.getPosition(
                sizeViewVisible) - layoutManager.getPosition(fv)) + 1) * state.itemCount).toInt()
        }

        @JvmStatic
        fun clearAdOverlay() {
            // With no main activity the method returns before touching uiHandler, so the overlay
            // state stays as it was.
            val activity = BaseApplication.mainActivity ?: return

            // uiHandler is cleared and set to null before anything else, so the next showAdOverlay
            // sees null and wires the overlay views and listeners again.
            uiHandler?.let { UiUtils.clear(it) }
            uiHandler = null

            // Window colors are reapplied before the overlay is hidden and the layout refreshed
            // for the sheet.
            WindowUtil.applyColors(activity)

            // Hide the ad overlay view
            activity.findViewById<View>(R.id.ad_common_overlay).visibility = View.GONE
            activity.refreshLayoutForSheet()

            if(activity.isSheetExpanded()) {
                // Posted on activity.mainHandler, not uiHandler, so clearing uiHandler does not cancel
                // it.
                activity.mainHandler.postDelayed(MainActivityRunnable(activity, 18), 500)
            }
        }

        @JvmStatic
        fun hideCountdownViews() {
            val instance = BaseApplication.mainActivity ?: return
            // INVISIBLE rather than GONE keeps both views' layout space, so the surrounding layout
            // does not shift when they are hidden.
            instance.findViewById<View>(R.id.one_button_layout)?.visibility = View.INVISIBLE
            instance.findViewById<TextView>(R.id.tv_countdown)?.visibility = View.INVISIBLE
        }

        @JvmStatic
        fun showAdOverlay() {
            // Marks the ad as showing and makes the overlay visible on every call, even when the
            // wiring below is skipped.
            val instance = BaseApplication.mainActivity ?: return
            instance.isAdShowing = true
            instance.findViewById<View>(R.id.ad_common_overlay).visibility = View.VISIBLE

            val current = BaseApplication.mainActivity
            // The block runs only on the first call after clearAdOverlay, because uiHandler is
            // null only then; a repeated call skips it but still posts the runnables at the end.
            if(current != null && uiHandler == null) {
                uiHandler = Handler(Looper.getMainLooper())

                current.findViewById<View>(R.id.ad_common_overlay).setOnTouchListener(com.applovin.impl.adview.OverlayTouchListener(2))

                val adSurfaceView = current.findViewById<View>(R.id.ad_surface_view)
                val tvCloseAd = current.findViewById<TextView>(R.id.tv_close_ad)

                current.findViewById<View>(R.id.iv_skip_ad).setOnClickListener(ActionClickListener(current, 28))
                applyAdBackground()

                val mPlayerService = PlayerService.instance
                // wm is null when PlayerService has no instance; it is still passed on to
                // EdgeSwipeListener.
                val wm = mPlayerService?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

                BaseApplication.mainActivity?.let {
                    it.mainHandler.post(ActivityUpdateTask(it, if (Options.pocketModeExplanation) 0 else 4, 1))
                }
                // This 30-second post goes to mainHandler, not uiHandler, so it does not depend on
                // the handler that clearAdOverlay resets.
                current.mainHandler.postDelayed(ActionRunnable(28), 30000)

                val trackActivity = BaseApplication.mainActivity
                if (trackActivity != null && PlayerService.instance != null) {
                    // Title and artist are filled only when the player service exists and has a
                    // current track; otherwise the text views keep their earlier contents.
                    val currentTrack = PlayerService.currentTrack()
                    currentTrack?.let {
                        trackActivity.findViewById<TextView>(R.id.tv_currently_track_title)?.text = it.title
                        trackActivity.findViewById<TextView>(R.id.tv_currently_artist)?.text = it.artist
                    }
                }

                // Both countdown views are set to INVISIBLE before the like and dislike buttons
                // get their listeners.
                hideCountdownViews()

                val btLike = current.findViewById<View>(R.id.bt_like)
                btLike?.setOnClickListener(ActionClickListener(9))

                val btnDislike = current.findViewById<View>(R.id.btn_dislike)
                btnDislike?.setOnClickListener(ActionClickListener(10))

                adSurfaceView.setOnTouchListener(EdgeSwipeListener(adSurfaceView, current, tvCloseAd, wm))
            }

            val delayedActivity = BaseApplication.mainActivity
            if (delayedActivity != null) {
                // Timing on uiHandler: code 20 runs at once, 21 after 1 s, and 22 and 23 after 3
                // s; every call queues these again when uiHandler exists.
                uiHandler?.postDelayed(MainActivityRunnable(delayedActivity, 23), 3000)
            }

            uiHandler?.post(MainActivityRunnable(instance, 20))
            uiHandler?.postDelayed(MainActivityRunnable(instance, 21), 1000)
            uiHandler?.postDelayed(MainActivityRunnable(instance, 22), 3000)
        }

        @JvmStatic
        fun showAdForScreenName(activity: MainActivity, scrName: String) {
            // Premium users return here, before any counter or flag changes.
            if (BillingManager.isPremium()) return

            // Exit if ads are switched off for the given screen
            if (when (scrName) {
                    "search_dl" -> !AdPlacements.searchDl
                    "slide" -> !AdPlacements.slide
                    "tabs" -> !AdPlacements.tabs
                    "search_local" -> !AdPlacements.searchLocal
                    "search_yt" -> !AdPlacements.searchYt
                    "track_menu" -> !AdPlacements.trackMenu
                    "search_radio" -> !AdPlacements.searchRadio
                    else -> false
                }) return

            if (!isAdCommonShowPending) {

                // Check the last ad shown time and set isAdCommonShowPending to true if the interval has passed
                var timeLeft = 0L

                // Example: lastAdShownTime 100000, showIntervalMs 60000 and now 170000 give
                // timeLeft -10000, so the show becomes pending. With lastAdShownTime 0, timeLeft
                // stays 0 and only the count rule can set the flag.
                if (lastAdShownTime > 0 && !BillingManager.isPremium()) {
                    timeLeft = lastAdShownTime + AdConfig.showIntervalMs - System.currentTimeMillis()
                    val secondsLeft = timeLeft / 1000
                }

                if (timeLeft < 0) {
                    isAdCommonShowPending = true
                    // The trigger records which screen caused the show, both here and on the count
                    // path below.
                    BaseApplication.mainActivity?.adCommon?.trigger = scrName
                }

                // Example: with maxShowCount 3, the fourth call made while nothing is pending
                // pushes showCount to 4 and sets the flag.
                showCount++
                if (showCount > AdConfig.maxShowCount) {
                    isAdCommonShowPending = true
                    BaseApplication.mainActivity?.adCommon?.trigger = scrName
                }
            }

            // This should process both this new AD and a previously non shown AD
            if (isAdCommonShowPending) {
                // A ready ad is shown only when nothing is playing or the current track's
                // isYoutube() is false; otherwise a load is requested through showConsentIfNeeded.
                if (activity.adCommon.isAdReady() && (!PlaybackQueue.isPlaying || !PlaybackQueue.currentTrack.isYoutube())) {
                    showAdCommonIfReady(activity)
                    return
                } else {
                    showConsentIfNeeded(activity)
                }
            }
        }

        @JvmStatic
        fun applyAdBackground() {
            val activity = BaseApplication.mainActivity ?: return
            // When there is no player service or notifier, the background falls back to a fixed
            // color integer.
            activity.findViewById<View>(R.id.lock_screen_background)?.setBackgroundColor(PlayerService.instance?.notifier?.backgroundColor ?: -10395295)
        }

        @JvmStatic
        fun postToMain(runnable: Runnable) {
            // A delay of 0 still queues the runnable on the main looper, so it runs after the
            // current message, even when called from the main thread.
            Handler(Looper.getMainLooper()).postDelayed(runnable, 0)
        }

        @JvmStatic
        fun buildJsonObject(vararg pairs: Pair<*, *>): String {
            // Keys and values are cast to String, so a pair of any other type throws
            // ClassCastException. Example: ("a" to "1", "b" to "2") gives {"a": "1","b": "2"}.
            val jsonBuilder = StringBuilder("{")
            for (pair in pairs) {
                jsonBuilder.append("\"" + (pair.first as String) + "\": \"" + (pair.second as String) + "\",")
            }
            // Removes the comma left after the last pair.
            jsonBuilder.deleteCharAt(jsonBuilder.length - 1)
            jsonBuilder.append("}")
            return jsonBuilder.toString()
        }

        // Makes the list read-only and returns the shared empty list when it has no items
        @JvmStatic
        fun <E> finalizeList(list: Na.b_2<E>): Na.b_2<E> {
            list.f()
            list.c = true
            @Suppress("UNCHECKED_CAST")
            return if (list.b <= 0) Na.b_2.d as Na.b_2<E> else list
        }

        @JvmStatic
        fun mergeMetricSets(total: g3.f_2?, componentNames: Array<String>?, metricsMap: Map<String, g3.f_2>): g3.f_2? {
            // When total is null, a single name returns the map entry itself and several names
            // fill a new g3.f_2; no names, or a null array, give null.
            var total = total
            if (total == null) {
                if (componentNames != null) {
                    if (componentNames.size == 1) {
                        return metricsMap[componentNames[0]]
                    } else if (componentNames.size > 1) {
                        total = g3.f_2()
                        for (name in componentNames) {
                            // Names missing from metricsMap pass null to a; entries are passed in
                            // the array's order.
                            total.a(metricsMap[name])
                        }
                        return total
                    }
                }
                return null
            }
            // When total is non-null, the entries are passed into it in place, and the same object
            // is returned.
            if (componentNames != null && componentNames.size == 1) {
                total.a(metricsMap[componentNames[0]])
            } else if (componentNames != null && componentNames.size > 1) {
                for (name in componentNames) {
                    total.a(metricsMap[name])
                }
            }
            return total
        }

        @JvmStatic
        fun scaleAlpha(color: Long, alpha: Float): Long {
            // NaN or values of 1 and above return the color unchanged. Otherwise the packed
            // Compose color's alpha is multiplied, so alpha 0.5 scaled by 0.8 becomes 0.4.
            return if (alpha.isNaN() || alpha >= 1.0f) color
            else androidx.compose.ui.graphics.Color(color.toULong()).let { it.copy(alpha = it.alpha * alpha) }.value.toLong()
        }

        @JvmStatic
        fun isTracingEnabled(): Boolean {
            // On Q and above the check goes to Trace.isEnabled(); the reflection below runs only on older
            // releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Trace.isEnabled()
            }
            var result = false
            try {
                // The field and method lookups are done once and kept in the companion fields, so
                // later calls only invoke the method.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                }
                result = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        // An exception thrown inside isTagEnabled is unwrapped and rethrown:
                        // directly when it is a RuntimeException, otherwise wrapped in a new
                        // RuntimeException.
                        throw cause
                    } else {
                        throw RuntimeException(cause)
                    }
                }
            }
            return result
        }

        // Trace section names are limited to 127 characters
        @JvmStatic
        fun beginTraceSection(name: String) = Trace.beginSection(if (name.length > 127) name.substring(0, 127) else name)

        @JvmStatic
        fun trimTrailingWhitespace(first: Int, endExclusive: Int, str: String): Int {
            var last = endExclusive
            // Moves the end left while the preceding character is whitespace, never past
            // first; if every character matches, first is returned.
            while (last > first && str[last - 1].isWhitespace()) { last-- }
            return last
        }

        @JvmStatic
        fun trimLeadingWhitespace(first: Int, endExclusive: Int, str: String): Int {
            var first1 = first
            // Moves first right past whitespace, never beyond endExclusive; for "  ab  " with 0
            // and 6 this gives 2, and trimTrailingWhitespace from 2 then gives 4, so the span is
            // "ab".
            while (first1 < endExclusive && str[first1].isWhitespace()) { first1++ }
            return first1
        }

        // Appends one "name=value" segment; a missing separator adds the name without values
        @JvmStatic
        fun parseRangeSegments(builder: ParametersBuilder, item: String, start: Int, separatorIndex: Int, endIndex: Int) {
            // separatorIndex of -1 means the segment has no separator, so the trimmed text from
            // start to endIndex is added as a name with an empty value list.
            if (separatorIndex == -1) {
                val start1Trimmed = trimLeadingWhitespace(start, endIndex, item)
                val end1Trimmed = trimTrailingWhitespace(start1Trimmed, endIndex, item)
                // A segment that is only whitespace adds nothing.
                if (end1Trimmed > start1Trimmed) {
                    val start1Str = item.substring(start1Trimmed, end1Trimmed)
                    builder.appendAll(start1Str, emptyList<String>())
                }
                return
            }
            val nameStart = trimLeadingWhitespace(start, separatorIndex, item)
            val nameEnd = trimTrailingWhitespace(nameStart, separatorIndex, item)
            // An empty name skips the segment even when a value follows; the value may trim down
            // to "" and is still appended.
            if (nameEnd > nameStart) {
                val start2Str = item.substring(nameStart, nameEnd)
                val end2Trimmed = trimLeadingWhitespace(separatorIndex + 1, endIndex, item)
                val end2 = item.substring(end2Trimmed, trimTrailingWhitespace(end2Trimmed, endIndex, item))
                // Example: " q = x " with the separator at 3 appends name "q" with value "x".
                builder.append(start2Str, end2)
            }
        }

        @JvmStatic
        fun <E> singletonList2(element: E): List<E> = Collections.singletonList(element)

        @JvmStatic
        fun intsEqual(n: Int, m: Int): Boolean = n == m

        @JvmStatic
        fun supportsHdr(context: Context): Boolean {
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
            val defaultDisplay = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
            // Only one of the platform's HdrCapabilities type constants counts, so a default
            // display that is HDR but does not list that type gives false.
            if (defaultDisplay != null && defaultDisplay.isHdr) {
                val hdrTypes = defaultDisplay.hdrCapabilities.supportedHdrTypes
                for (type in hdrTypes) {
                    if (type == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun loadDrawable(context: Context, resourceId: Int): Drawable? = AppCompatResources.getDrawable(context, resourceId)

        // Returns the package of the only activity handling the intent if it has a known signature
        @Suppress("DEPRECATION")
        @JvmStatic
        fun findSignedPackageInfo(context: Context, intent: Intent?): PackageInfo? {
            val packageManager: PackageManager = context.packageManager
            // The intent must be non-null, because of the !! here; the method returns null unless
            // exactly one activity resolves it.
            val resolveInfo = packageManager.queryIntentActivities(intent!!, 0)
            if (1 != resolveInfo.size) return null
            val defaultIntent = packageManager.resolveActivity(intent, 0) ?: return null
            val opener = try {
                // GET_SIGNATURES is requested so that opener.signatures is filled; a package that
                // cannot be found gives null.
                packageManager.getPackageInfo(defaultIntent.activityInfo.packageName, PackageManager.GET_SIGNATURES)
            } catch (e: PackageManager.NameNotFoundException) {
                return null
            }
            val signatures: Array<Signature> = opener.signatures
            for (signature in signatures) {
                // Each signature's toCharsString hex form is compared with every entry of
                // KnownSignatures.values; the first match returns the package info.
                for (match in KnownSignatures.values) if (match == signature.toCharsString()) return opener
            }
            return null
        }

        @JvmStatic
        suspend fun readChannelSuspend(channel: io.ktor.utils.io.ByteReadChannel): Any? =
            channel.readRemaining()

        // Bits of defaultsMask select the default capacity and overflow policy
        @JvmStatic
        fun <E> createChannel(capacity: Int, defaultsMask: Int, onBufferOverflow: BufferOverflow): Channel<E> {
            var size = capacity
            var overflow = onBufferOverflow
            // Mask bit 1 forces capacity 0, and mask bit 2 forces SUSPEND; for example, capacity
            // 64 with mask 1 gives a rendezvous Channel(0) when the policy is SUSPEND.
            if ((defaultsMask and 1) != 0) {
                size = 0
            }
            if ((defaultsMask and 2) != 0) {
                overflow = BufferOverflow.SUSPEND
            }
            // Example: capacity 5, mask 2 and DROP_LATEST give Channel(5) because overflow is
            // forced to SUSPEND; with mask 0 they give Channel(5, DROP_LATEST). For 0 and -2, a
            // non-SUSPEND policy gets a buffer of 1.
            return when (size) {
                -2 -> if (overflow == BufferOverflow.SUSPEND) Channel(Channel.BUFFERED) else Channel(1, overflow)
                -1 -> {
                    if (overflow != BufferOverflow.SUSPEND) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    // A conflated channel is built as a one-slot buffer that drops the oldest
                    // value, so a new send replaces an unread value.
                    Channel(1, BufferOverflow.DROP_OLDEST)
                }
                0 -> if (overflow == BufferOverflow.SUSPEND) Channel(0) else Channel(1, overflow)
                Int.MAX_VALUE -> Channel(Int.MAX_VALUE)
                else -> if (overflow == BufferOverflow.SUSPEND) Channel(size) else Channel(size, overflow)
            }
        }

        /**
         * A dialog over [dialogState]'s UI state, collected while it shows. Each new state runs the
         * dismiss check again; [onDismiss] closes it (also on back or a tap outside).
         */
        @JvmStatic
        @Composable
        fun StateDialog(dialogState: DialogState, onDismiss: () -> Unit) {
            // collectAsState recomposes the dialog each time uiState emits.
            val state = dialogState.uiState.collectAsState(EmptyCoroutineContext)
            val current = state.value
            // remember keeps one DismissEffect until onDismiss or the state object changes, so
            // recompositions reuse it.
            val dismissEffect = remember(onDismiss, state) { DismissEffect(onDismiss, state) }
            // Keying on the current value restarts the effect for each new state and cancels the
            // run for the previous one.
            LaunchedEffect(current) { dismissEffect.invoke(this) }
            Dialog(
                onDismissRequest = onDismiss,
                properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true, usePlatformDefaultWidth = false),
            ) {
                DialogBody(onDismiss)
            }
        }

        /** The app's Material theme: its accent as primary and surface tint, secondary and tertiary from ThemeColors. */
        @JvmStatic
        @Composable
        fun AppTheme(content: @Composable () -> Unit) {
            // The accent becomes both primary and surfaceTint; darkColorScheme fills every role
            // not passed here with its dark defaults.
            val accent = Color(ThemeColors.getAccentColor().toULong())
            val secondary = ThemeGradients.secondaryStart
            val tertiary = ThemeGradients.secondaryEnd
            MaterialTheme(
                colorScheme = darkColorScheme(primary = accent, onPrimary = Color.White, secondary = secondary, tertiary = tertiary, surfaceTint = accent),
                typography = AppTypography.typography,
                content = content,
            )
        }

        /** A canvas: an empty box of [modifier]'s size that [onDraw] paints. */
        @JvmStatic
        @Composable
        fun DrawCanvas(onDraw: DrawScope.() -> Unit, modifier: Modifier) {
            // Spacer has no content of its own, so only onDraw paints, over whatever size the
            // modifier gives; with no size set, nothing is drawn.
            Spacer(modifier.drawBehind(onDraw))
        }
    }
}
