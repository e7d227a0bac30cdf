package app.player

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import app.playlist3.ItemMoveCallback

/**
 * Builds a value on first use (for a lazy). Kind 4: the drag-and-drop helper of a track list,
 * [owner] being its fragment.
 */
class DeferredAction(private val owner: Any, private val kind: Int) : () -> Any {
	override fun invoke(): Any = ItemTouchHelper(ItemMoveCallback(owner as Fragment, 1))
}
