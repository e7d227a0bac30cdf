/*
 * Routes each text-selection action mode of this WebView through a ContextMenuCallback that wraps
 * the original callback, and holds a callback property, empty by default, that LyricsActivity
 * replaces.
 */
package com.at.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.webkit.WebView
import app.lyrics.ContextMenuCallback

class WebViewWithContextClickListener(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    /**
     * Context item click callback
     */
    var contextItemClickCallback: () -> Unit = {}

    override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return super.startActionMode(ContextMenuCallback(this, callback), type)
    }
}
