/*
 * Renders the consent part of the submit-radio dialog in Compose: a dismiss text, two checkbox
 * rows and a submit button. The two checkbox values live in MutableState objects passed in from
 * outside, and the rows write them. Reading those values in screenContent makes the screen
 * recompose when they change. The button passes whether both boxes are ticked, along with
 * onSelectFile, context and title, to SubmitButtonAction. kind only decides whether the content is
 * wrapped in a Surface.
 */
package app.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * Implementing Function2<Composer?, Int, Unit>, the shape of a composable lambda, lets an instance
 * be handed to Compose as content. activeColor and inactiveColor are brushes for the button
 * background.
 */
class SubmitRadioScreen(
    val backgroundBrush: Brush,
    val onDismiss: () -> Unit,
    val activeColor: Brush,
    val inactiveColor: Brush,
    val onSelectFile: () -> Unit,
    val context: Context,
    val title: String,
    val enabledState: MutableState<Boolean>,
    val checkedState: MutableState<Boolean>,
    val kind: Int
) : Function2<Composer?, Int, Unit>
{
    override fun invoke(composer: Composer?, flags: Int)
    {
        // When the low two bits of flags equal 2, the caller reports no changed inputs. If the
        // composer is also skipping, the previous output is kept and the body does not run again.
        if (flags and 3 == 2 && composer!!.skipping)
        {
            composer.skipToGroupEnd()
            return
        }
        // Kind 0 draws the content bare. Any other kind places it in a full-width Surface that
        // uses the theme's medium shape and surface color.
        if (kind == 0)
        {
            screenContent()
        }
        else
        {
            Surface(
                modifier = Modifier.Companion.fillMaxWidth(),
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.surface,
                content = {
                    screenContent()
                }
            )
        }
    }

    @Composable
    private fun screenContent()
    {
        // Reading the states by delegation during composition subscribes this function to them. A
        // tick therefore recomposes the checkboxes, the button brush and the button action.
        val isEnabled by enabledState
        val isChecked by checkedState

        // Tapping either whole row flips its state, while the checkbox itself sets the exact value
        // it reports. These lambdas are remembered without keys and always write to the same state
        // objects, which are fixed vals of this instance. Only the first checkbox overrides
        // colors: primary when checked, white when not.
        Box(
            modifier = Modifier.Companion.background(brush = backgroundBrush),
            content = {
                Column(
                    modifier = Modifier.Companion.padding(all = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(space = 16.dp),
                    content = {
                        Text(
                            text = stringResource(id = 2131886187),
                            modifier = Modifier.Companion.clickable(onClick = onDismiss),
                            textDecoration = TextDecoration.Underline
                        )
                        Row(
                            modifier = Modifier.Companion.clickable(onClick = remember { { enabledState.value = !enabledState.value } }),
                            verticalAlignment = Alignment.Companion.CenterVertically,
                            content = {
                                Checkbox(
                                    checked = isEnabled,
                                    onCheckedChange = remember { { checked: Boolean -> enabledState.value = checked } },
                                    colors = CheckboxDefaults.colors(
                                        checkedColor = MaterialTheme.colorScheme.primary,
                                        uncheckedColor = Color.White
                                    )
                                )
                                Text(
                                    text = stringResource(id = 2131886142)
                                )
                            }
                        )
                        Row(
                            modifier = Modifier.Companion.clickable(onClick = remember { { checkedState.value = !checkedState.value } }),
                            verticalAlignment = Alignment.Companion.CenterVertically,
                            content = {
                                Checkbox(
                                    checked = isChecked,
                                    onCheckedChange = remember { { checked: Boolean -> checkedState.value = checked } }
                                )
                                Text(
                                    text = stringResource(id = 2131887285)
                                )
                            }
                        )
                        // Both boxes must be ticked before the submit button is active.
                        val canSubmit = isEnabled && isChecked
                        Button(
                            onClick = remember(canSubmit, onSelectFile, context, title)
                            {
                                // The remembered action is keyed on canSubmit and the three passed
                                // values, so it is rebuilt whenever canSubmit flips. Ticking the
                                // first box alone keeps canSubmit false, and the background uses
                                // inactiveColor. Ticking the second as well makes it true,
                                // switches the brush to activeColor and creates a new
                                // SubmitButtonAction with true. The Button sets no enabled flag,
                                // so clicks always reach the action, and its container is
                                // transparent so the brush background shows.
                                SubmitButtonAction(canSubmit, onSelectFile, context, title, 0)
                            },
                            modifier = Modifier.Companion
                                .fillMaxWidth()
                                .height(48.dp)
                                .background(
                                    brush = if (canSubmit) activeColor else inactiveColor,
                                    shape = RoundedCornerShape(24.dp)
                                ),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                                contentColor = Color.White
                            ),
                            content = SubmitRadioComposables.buttonContent
                        )
                    }
                )
            }
        )
    }
}
