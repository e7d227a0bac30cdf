/*
 * Wraps another ActionMode.Callback for a web view's text-selection menu, letting the delegate
 * handle each call first and then adjusting the result. When the menu is prepared, the system Copy
 * item is renamed to the app's search label and pinned to the action bar, and all other items
 * except Paste are hidden. Every item click also fires the web view's context-click callback after
 * the delegate has handled it.
 */
package app.lyrics

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.at.R
import com.at.lyrics.WebViewWithContextClickListener

class ContextMenuCallback(val webView: WebViewWithContextClickListener, val delegate: ActionMode.Callback) :
  ActionMode.Callback {
  override fun onCreateActionMode(
    mode: ActionMode,
    menu: Menu?,
  ): Boolean {
    return delegate.onCreateActionMode(mode, menu)
  }

  override fun onPrepareActionMode(
    mode: ActionMode,
    menu: Menu?,
  ): Boolean {
    // The delegate prepares the menu first so its items exist before they are relabelled, and its
    // return value is passed back unchanged.
    val s = delegate.onPrepareActionMode(mode, menu)
    if (menu == null) {
      return s
    }
    val copyText = webView.context.getString(android.R.string.copy)
    val pasteText = webView.context.getString(android.R.string.paste)
    val replacementText = webView.context.getString(R.string.search)

    // The copy action is relabelled; once found, only it and paste stay visible.
    var replacementFound = false
    for (i in 0 until menu.size()) {
      val item = menu.getItem(i)

      // Items are matched by localized title text, so if no item's title equals the system Copy
      // string, nothing is renamed and nothing is hidden.
      if (item.title == copyText) {
        item.title = replacementText
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        replacementFound = true
      }
    }

    if (replacementFound) {
      val filteredList: Set<CharSequence?> = setOf(replacementText, pasteText)
      for (i in 0 until menu.size()) {
        val item = menu.getItem(i)

        // The renamed copy item now carries replacementText, so it passes this filter along with
        // Paste.
        if (!filteredList.contains(item.title)) {
          item.setVisible(false)
        }
      }
    }

    return s
  }

  override fun onActionItemClicked(
    mode: ActionMode,
    item: MenuItem?,
  ): Boolean {
    val a = delegate.onActionItemClicked(mode, item)
    // Runs after the delegate whatever the delegate returned, so it fires for handled and
    // unhandled items alike.
    webView.contextItemClickCallback.invoke()
    return a
  }

  override fun onDestroyActionMode(mode: ActionMode) {
    return delegate.onDestroyActionMode(mode)
  }
}
