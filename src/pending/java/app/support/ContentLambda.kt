/*
 * Packs six bodies into one two-argument function, picked by kind, with payload cast to what each
 * body needs. Kinds 0 and 2 through 5 take a composer and a changed bit mask and share one guard:
 * when the low two bits equal 2 and composer.y() returns true, composer.L() runs instead of the
 * body. Kind 1 instead turns a result and a signature into a q9.g_2 value.
 */
package app.support

import app.compose.AppComposables
import app.effects.EffectTask
import app.state.ItemState
import unnamed.StateToggle

class ContentLambda(private val payload: Any?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = p1 as R.o_2
                val changed = p2 as Int
                // For example changed 6 gives 6 and 3 equal to 2, so the guard applies; changed 7
                // gives 3 and the body always runs.
                if ((changed and 3) == 2 && composer.y()) composer.L()
                else (payload as Z.b_2).invoke(composer, 0)
                Unit
            }
            1 -> {
                val recognitionResult = p1 as f4.c_2
                val matchingSignature = p2 as q9.n_2
                val resultList = recognitionResult.a as Collection<*>
                // Each element of the result's collection is mapped through the payload function;
                // an empty collection skips the mapping and builds q9.f_2 from the signature
                // alone.
                val matchResult: q9.g_2 = if (resultList.isNotEmpty()) {
                    val providerList = resultList.map { (payload as h4.a_2).invoke(it) }
                    q9.e_2(providerList, matchingSignature)
                } else {
                    q9.f_2(matchingSignature)
                }
                matchResult
            }
            2 -> {
                val composer = p1 as R.o_2
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.y()) composer.L()
                else {
                    composer.Q(-657778783)
                    var remembered = composer.H()
                    val empty = R.k_2.a
                    // Only when the value read equals R.k_2.a is a new value created and written
                    // with composer.Z; otherwise the read value is reused.
                    if (remembered == empty) {
                        remembered = R.d_2.z(true, R.Z_2.e)
                        composer.Z(remembered)
                    }
                    val visibleState = remembered as R.Y_2<Any?>
                    composer.q(false)
                    composer.Q(-657777114)
                    val visible = visibleState.value as Boolean
                    // The dialog is shown only while the state holds true; its dismiss callback is
                    // a StateToggle over the same state, built only on a read value equal to
                    // R.k_2.a.
                    if (visible) {
                        composer.Q(-657774046)
                        var dismissAction = composer.H()
                        if (dismissAction == empty) {
                            dismissAction = StateToggle(visibleState, 8)
                            composer.Z(dismissAction)
                        }
                        val onDismiss = dismissAction as Function0<*>
                        composer.q(false)
                        AppComposables.dismissibleDialog(onDismiss, composer, 6)
                    }
                    composer.q(false)
                    val value = visibleState.value as Boolean
                    composer.Q(-657769529)
                    val target = payload as E0.w0_2
                    val targetChanged = composer.h(target)
                    var effect = composer.H()
                    // The EffectTask is rebuilt when composer.h reports the payload target as
                    // changed, so a new target gets a new effect bound to the same state.
                    if (targetChanged || effect == empty) {
                        effect = EffectTask(target, visibleState, null)
                        composer.Z(effect)
                    }
                    val effectBlock = effect as Function2<*, *, *>
                    composer.q(false)
                    R.G_2.c(composer, effectBlock, value)
                }
                Unit
            }
            3 -> {
                val composer = p1 as R.o_2
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.y()) composer.L()
                else O.w0_2.b((payload as R.Y_2<*>).value as String, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 131070)
                Unit
            }
            4 -> {
                val composer = p1 as R.o_2
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.y()) composer.L()
                else {
                    val itemState = payload as ItemState
                    // The item's text is read from its text state each time this body runs, with
                    // its three other fields passed through.
                    AppComposables.textItem(itemState.textState.value as String, itemState.primary, itemState.secondary, itemState.tertiary, composer, 0)
                }
                Unit
            }
            else -> {
                val composer = p1 as R.o_2
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.y()) composer.L()
                else {
                    val color = l0.s_2.b(l0.s_2.d, 0.6f)
                    O.w0_2.b(payload as String, null, color, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 131066)
                }
                Unit
            }
        }
    }
}
