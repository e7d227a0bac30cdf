// Stands for the cursor side of a search view's suggestions adapter (AppCompat's SuggestionsAdapter
// with the cursor adapter's filter client), which the served AppCompat and cursoradapter keep
// package-private. Only what app.ui.filter.SearchFilter's mode 0 calls; nothing in the app
// creates a mode 0 filter.
package app.widget

import android.database.Cursor
import android.view.View

interface CursorSource {
    /** The search view the suggestions belong to: no query runs while it is hidden. */
    val view: View
    val queryProvider: Any?
    val currentCursor: Cursor?
    fun runQuery(queryProvider: Any?, constraint: String): Cursor?
    fun swapCursor(cursor: Cursor)
    fun convertCursorToString(cursor: Cursor?): CharSequence?
}
