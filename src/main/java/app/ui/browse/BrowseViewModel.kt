package app.ui.browse

import androidx.fragment.app.Fragment

/**
 * The screen of the genre/radio browse tab (string id 2131887300;
 * app/main/handlers/NewInstanceFactory makes new ones). SearchLauncher only tests whether it is
 * the visible screen, to route a search to the radio search.
 */
open class BrowseViewModel : Fragment()
