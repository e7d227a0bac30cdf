// Stand-in for Compose's text-field selection manager (internal to the served Compose foundation):
// moves a selection handle and shows the handles that fit the result.
package text

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import selection.FetchContinuation
import util.AdjustmentPolicy

interface ItemType {
	fun updateSelection(
		layoutResult: TextLayoutResult,
		position: Long,
		isStartHandle: Boolean,
		previousHandle: Boolean,
		adjustment: AdjustmentPolicy,
		isTouchBased: Boolean
	): TextRange

	fun setHandleState(state: FetchContinuation)
}
