/*
 * Draws the terms dialog's card in Compose: a title, two consent rows and an Agree button, all
 * painted with brushes the caller passes in. The two tick states live in MutableState objects that
 * the caller owns. The rows write them, and the button reads them at tap time, so the caller can
 * preset them or keep them across recompositions. Opening a policy page and going on after
 * agreeing are left to the caller's lambdas; only the refusal toast is shown from here.
 */
package app.terms

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.at.R

/**
 * The terms dialog's card (AppHelpers.TermsAgreementDialog): one tick for the Terms of Use and one
 * for the Privacy Policy, each with its page a tap on the text away, and an Agree button that goes
 * on ([onAgree]) only when both are ticked, else shows [agreeMessage].
 */
@Composable
fun TermsDialogContent(
    backgroundBrush: Brush,
    onOpenPolicy: () -> Unit,
    onOpenTerms: () -> Unit,
    primaryBrush: Brush,
    secondaryBrush: Brush,
    onAgree: () -> Unit,
    context: Context,
    termsAccepted: MutableState<Boolean>,
    policyAccepted: MutableState<Boolean>,
    agreeMessage: String
) {
    // The clip comes before the background so the brush stays inside the rounded corners, and the
    // padding comes last so it insets the children rather than the painted area.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(backgroundBrush).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(stringResource(R.string.terms_dialog_title), color = Color.White, fontSize = 20.sp)
        AcceptRow(termsAccepted, stringResource(R.string.terms_accept_terms), onOpenTerms, secondaryBrush)
        AcceptRow(policyAccepted, stringResource(R.string.terms_accept_policy), onOpenPolicy, secondaryBrush)
        Box(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(primaryBrush)
                .clickable {
                    // Both values are read when the tap happens, not when the card is composed, so
                    // the latest ticks always count. For example, with the terms ticked and the
                    // policy not, the toast shows agreeMessage and onAgree is not called.
                    if (termsAccepted.value && policyAccepted.value) onAgree()
                    else Toast.makeText(context, agreeMessage, Toast.LENGTH_SHORT).show()
                }
                .padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(stringResource(R.string.terms_agree), color = Color.White)
        }
    }
}

/** A tick box and its label; tapping the label opens the page ([onOpen]). */
@Composable
private fun AcceptRow(accepted: MutableState<Boolean>, label: String, onOpen: () -> Unit, brush: Brush) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(brush),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox writes straight into the caller's state. That write recomposes the row and
        // is the value the Agree button checks later.
        Checkbox(checked = accepted.value, onCheckedChange = { accepted.value = it })
        Text(label, color = Color.White, modifier = Modifier.clickable { onOpen() }.padding(end = 8.dp))
    }
}
