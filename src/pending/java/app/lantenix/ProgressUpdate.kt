/*
 * Sets the view model's progressFlow to the given value.
 */
package app.lantenix

import app.pelririx.AppHelpers

private fun updateProgress(value: Float) {
    AppHelpers.viewModel?.progressFlow.set(value)
}
