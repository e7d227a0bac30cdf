// Stand-in for a library part that is private in the served library: the semantics block that
// Compose foundation's Image gives its layout (kind 4: the content description, role Image),
// behind the library branch DrawPainterApply of the merged class app.util3.AppUtils. No job of
// the app reaches it.
package K0

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class j_2(private val description: String, private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
	override fun invoke(receiver: SemanticsPropertyReceiver) {
		receiver.contentDescription = description
		receiver.role = Role.Image
	}
}
