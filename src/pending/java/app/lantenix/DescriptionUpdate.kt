/*
 * Sets descriptionFlow to the description, a newline, then the keywords.
 */
package app.lantenix

import app.pelririx.AppHelpers

private fun updateDescription(connectValue: ParsedPromptOutput) {
    AppHelpers.viewModel?.descriptionFlow.set(
        connectValue.description + "\n" + connectValue.keywords
    )
}
