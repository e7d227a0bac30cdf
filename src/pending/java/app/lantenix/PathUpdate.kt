/*
 * Sets the view model's pathFlow to the given name.
 */
package app.lantenix

import app.pelririx.AppHelpers

private fun updatePath(name: String) {
    AppHelpers.viewModel?.pathFlow.set(name)
}
