/*
 * Function object that builds a new BrowseViewModel on every call.
 */
package app.main.handlers

import app.ui.browse.BrowseViewModel

object NewInstanceFactory : () -> BrowseViewModel {
    override fun invoke(): BrowseViewModel = BrowseViewModel()
}
