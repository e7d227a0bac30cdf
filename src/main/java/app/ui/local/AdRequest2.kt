package app.ui.local

import androidx.fragment.app.Fragment

/**
 * The screen of the local-music tab (string id 2131887195); also the base of the folder browser's
 * host (app/playlist2/BrowserHostFragment). SearchLauncher only tests
 * whether it is the visible screen, to route a search to the local search.
 */
open class AdRequest2 : Fragment() {
    /** Which screen this is, for the ads of its base (2: the folder browser). */
    var screenType = 0
}
