/*
 * Provides three shared button labels as three-argument composable functions. Kind 0 draws the
 * cancel string, kind 1 the turn_on string, and any other kind the literal OK in the foreground
 * color and button font weight. The first argument is never read; the second is the composer and
 * the third the change flags. Callers reuse the companion instances instead of building new ones.
 */
package app.ui.dialog

import com.at.R
import fonts.FontWeights
import graphics.Color2
import material.TextKt
import resources.StringResources
import R.Composer
import ui.ModifierCompanion

class ButtonContentLambda(val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Draws unless the masked flags equal 16 while the composer may skip. Flags 16
                // give 16 and 17 = 16, so they skip when skipping; flags 17 give 17 and always
                // draw.
                if ((changed and 0x11) != 16 || !composer.isSkipping()) {
                    // Only the text, the modifier, the composer and the two trailing flag words
                    // are set; every other slot passes zero or null.
                    TextKt.text(
                        StringResources.stringResource(R.string.cancel, composer),
                        androidx.compose.foundation.layout.b_2.h(ModifierCompanion.instance, 8f, 0f, 2),
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        48,
                        131068
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) != 16 || !composer.isSkipping()) {
                    TextKt.text(
                        StringResources.stringResource(R.string.turn_on, composer),
                        androidx.compose.foundation.layout.b_2.h(ModifierCompanion.instance, 8f, 0f, 2),
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        48,
                        131068)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) != 16 || !composer.isSkipping()) {
                    // Unlike the other kinds, the text is a fixed literal rather than a resource,
                    // and the color and weight are passed explicitly.
                    TextKt.text("OK", null, Color2.foreground, 0L, FontWeights.button, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 196998, 131034)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Each kind has one shared instance, so drawing a label allocates no new lambda.
     */
    companion object {
        @JvmField val cancelContent: ButtonContentLambda = ButtonContentLambda(0)

        @JvmField val turnOnContent: ButtonContentLambda = ButtonContentLambda(1)

        @JvmField val okContent: ButtonContentLambda = ButtonContentLambda(2)
    }
}
