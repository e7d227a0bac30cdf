package app.dispatch2

import app.playlist4.Playlist

/** One tab screen of the main screen: [state] 0 until it has loaded. */
interface ScreenState {
    val state: Int

    /** Loads [request] into the screen; [lastAdded] orders it by the tracks added last. */
    fun load(request: Playlist, lastAdded: Boolean)
}

/**
 * The main screen's tabs: per position its title string id and icon drawable id, and the screen
 * shown under each title.
 */
class ScreenNavigator(
    @JvmField val tabTitles: IntArray,
    @JvmField val tabIcons: IntArray,
    private val screens: Map<Int, ScreenState>,
) {
    /** The screen under the tab titled [titleRes], or null when there is none. */
    fun findScreenState(titleRes: Int): ScreenState? = screens[titleRes]
}
