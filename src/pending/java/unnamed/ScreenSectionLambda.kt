/*
 * Picks one of five composable layouts by caseIndex and emits it into the given composer, reading
 * payload, onAction and extra as a different type in each case. Case 0 places a CachedPhotoCard
 * inside W_2.b. Cases 1 and 2 show a dialog while a Boolean state kept in a composer slot reads
 * true, and attach an effect built on the view held in extra. Case 3 lays out a titled panel with
 * two buttons, and every other index shows a text and one button over a gradient. Callbacks in
 * slots are rebuilt only when the value they wrap changes, and each T() is matched by a later
 * q(true).
 */
package unnamed

import C5.DialogCallback
import D.N_2
import E0.w0_2
import L4.MainActionRunner
import L4.UnitCallback
import M0.J_2
import M4.ModelAdDialogKt
import O.W_2
import O.a0_2
import O.b0_2
import O4.AdModel
import O4.RemoveHiddenView
import R.G_2
import R.Y_2
import R.Z_2
import Y3.MessageDialogKt
import l0.D_2
import l0.T_2
import app.ui.dialog.ActionButtonSingletons
import app.ui.dialog.ChoiceButtonSingletons

/**
 * Composable content chosen by [caseIndex]; [payload], [onAction] and [extra] are read
 * differently in each case.
 */
class ScreenSectionLambda : Function2<R.o_2, Int, Unit> {
    /**
     * Delegates with caseIndex 4, which falls to the else branch; there extra is read as the D_2
     * gradient and payload as the text. For example (g, "Retry", f) stores payload "Retry",
     * onAction f and extra g.
     */
    constructor(gradient: D_2, text: String, onAction: () -> Unit) : this(text, onAction, gradient, 4)

    /**
     * Selects the branch in invoke. Values 0 to 3 have their own cases, and any other value,
     * including the 4 set by the three-argument constructor, takes the else branch.
     */
    val caseIndex: Int
    /**
     * Read per case as a path String (0), a message String (1), an AdModel (2), a T_2 background
     * (3) or the button text (else). A value of another type fails at the cast in invoke.
     */
    val payload: Any?
    val onAction: () -> Unit
    /**
     * Read per case as the remove callback (0), the w0_2 view given to the effect (1, 2), the
     * right button's Function0 (3) or the D_2 background (else).
     */
    val extra: Any?

    constructor(payload: Any?, onAction: () -> Unit, extra: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.payload = payload
        this.onAction = onAction
        this.extra = extra
    }

    /**
     * Every case begins with the same guard: composer.L() runs instead of emitting only when
     * changed masked with 3 equals 2 and composer.y() is true. For example changed 6 gives 6 and 3
     * = 2 and may take the guard, while 7 gives 3 and always emits.
     */
    override fun invoke(composer: R.o_2, changed: Int) {
        // This alignment is shared by the outer boxes of case 3 and the else branch; other boxes
        // use e0.b_2.a.
        val boxAlignment = e0.b_2.e
        val modifier = e0.m_2.a
        // Compared by identity with composer.H() to tell an unfilled slot from one that already
        // holds a state or callback.
        val empty = R.k_2.a
        val action = this.onAction
        val payload = this.payload
        val extra = this.extra
        when (caseIndex) {
            0 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.L()
                } else {
                    // A new CachedPhotoCard is built from payload, onAction and extra on each pass
                    // and wrapped by Z.c_2.b under a fixed key. The modifier passes 0.9 to c_2.b
                    // and adds 16 through b_2.f.
                    W_2.b(
                        androidx.compose.foundation.layout.b_2.f(
                            androidx.compose.foundation.layout.c_2.b(modifier, 0.9f),
                            16f
                        ),
                        (composer.k(b0_2.a) as a0_2).c,
                        W_2.e(l0.s_2.g, composer),
                        null,
                        Z.c_2.b(
                            -71770404,
                            CachedPhotoCard(payload as String, action, extra as () -> Unit),
                            composer
                        ),
                        composer,
                        196614
                    )
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.L()
                } else {
                    // The flag is built once as R.d_2.z(true, Z_2.e), so it starts true and the
                    // dialog appears on the first pass. Later passes get the same object back from
                    // the slot.
                    composer.Q(-2105609813)
                    var stateSlot = composer.H()
                    if (stateSlot === empty) {
                        stateSlot = R.d_2.z(true, Z_2.e)
                        composer.Z(stateSlot)
                    }
                    val isVisible = stateSlot as Y_2
                    composer.q(false)
                    composer.Q(-2105608036)
                    // The outer Q/q pair runs whether or not the flag is true; the dialog and its
                    // slot are emitted only while it reads true. DismissAction(isVisible, 0) is
                    // built once and holds the flag itself, not its value.
                    if (isVisible.value as Boolean) {
                        composer.Q(-2105603438)
                        var dismissSlot = composer.H()
                        if (dismissSlot === empty) {
                            dismissSlot = DismissAction(isVisible, 0)
                            composer.Z(dismissSlot)
                        }
                        val onDismiss = dismissSlot as Function0<*>
                        composer.q(false)
                        // The message comes from payload, and onAction must be a MainActionRunner
                        // here or the cast fails.
                        MessageDialogKt.MessageDialog(payload as String, onDismiss, action as MainActionRunner, composer, 48)
                    }
                    composer.q(false)
                    composer.Q(-2105597097)
                    // composer.h is asked about the view itself. A different container view
                    // rebuilds ViewRemovalEffect, while the same view reuses the stored effect,
                    // which reads the flag's current value each time it runs.
                    val containerView = extra as w0_2
                    val viewChanged = composer.h(containerView)
                    var effectSlot = composer.H()
                    if (viewChanged || effectSlot === empty) {
                        effectSlot = ViewRemovalEffect(containerView, isVisible)
                        composer.Z(effectSlot)
                    }
                    val effect = effectSlot as Function2<*, *, *>
                    composer.q(false)
                    // Keyed on the flag's value so the effect reruns once the dialog is dismissed
                    G_2.c(composer, effect, isVisible.value as Boolean)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.L()
                } else {
                    // The flag follows the same pattern as case 1, created true once and kept in
                    // its slot.
                    composer.Q(-307618524)
                    var stateSlot = composer.H()
                    if (stateSlot === empty) {
                        stateSlot = R.d_2.z(true, Z_2.e)
                        composer.Z(stateSlot)
                    }
                    val isVisible = stateSlot as Y_2
                    composer.q(false)
                    composer.Q(-307616786)
                    if (isVisible.value as Boolean) {
                        composer.Q(-307612695)
                        // The dismiss action wraps the DialogCallback, so composer.f checks it and
                        // a new callback rebuilds DismissAction(dialogCallback, isVisible); the
                        // stored one therefore never holds an old callback.
                        val dialogCallback = action as DialogCallback
                        val callbackChanged = composer.f(dialogCallback)
                        var dismissSlot = composer.H()
                        if (callbackChanged || dismissSlot === empty) {
                            dismissSlot = DismissAction(dialogCallback, isVisible)
                            composer.Z(dismissSlot)
                        }
                        val onDismiss = dismissSlot as Function0<*>
                        composer.q(false)
                        // payload must be an AdModel; the flag only decides whether the dialog is
                        // composed.
                        ModelAdDialogKt.ModelAdDialog(payload as AdModel, onDismiss, composer, 0)
                    }
                    composer.q(false)
                    // The flag is read after the dialog group, and this value becomes the third
                    // argument to G_2.c. A switch from true to false therefore reaches G_2.c as a
                    // different value on the next pass.
                    val shouldRender = isVisible.value as Boolean
                    composer.Q(-307607062)
                    val containerView = extra as w0_2
                    val viewChanged = composer.h(containerView)
                    var effectSlot = composer.H()
                    if (viewChanged || effectSlot === empty) {
                        // RemoveHiddenView gets the same view and flag as case 1's effect, plus
                        // null as its third argument. As there, only a new view replaces the
                        // stored instance.
                        effectSlot = RemoveHiddenView(containerView, isVisible, null)
                        composer.Z(effectSlot)
                    }
                    val effect = effectSlot as Function2<*, *, *>
                    composer.q(false)
                    G_2.c(composer, effect, shouldRender)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.L()
                } else {
                    // Outer box with the background brush
                    val backgroundModifier = androidx.compose.foundation.a_2.a(modifier, payload as T_2, null, 6)
                    // Five nodes open in this branch: outer box, column, title row, the box for
                    // the buttons and the button row. The title row's q(true) follows right after
                    // its text, and the other four come together at the end.
                    val boxPolicy = D.n_2.e(boxAlignment, false)
                    val boxHash = composer.N
                    val boxLocals = composer.m()
                    val boxMaterialized = e0.a_2.d(composer, backgroundModifier)
                    val constructor = D0.i.b
                    // payload, cast to T_2, is applied through a_2.a as the outer box's background
                    // before e0.a_2.d reads the modifier.
                    composer.T()
                    if (composer.M) {
                        composer.l(constructor)
                    } else {
                        composer.c0()
                    }
                    val setMeasurePolicy = D0.i.e
                    R.d_2.G(composer, setMeasurePolicy, boxPolicy)
                    val setLocals = D0.i.d
                    R.d_2.G(composer, setLocals, boxLocals)
                    val setHash = D0.i.f
                    if (composer.M || composer.H() != boxHash) {
                        A.d_2.y(boxHash, composer, boxHash, setHash)
                    }
                    val setModifier = D0.i.c
                    R.d_2.G(composer, setModifier, boxMaterialized)

                    // Column
                    val padding = 16f
                    val columnModifier = androidx.compose.foundation.layout.b_2.f(modifier, padding)
                    val columnPolicy = D.r_2.a(D.i.c, e0.b_2.l, composer, 0)
                    val columnHash = composer.N
                    val columnLocals = composer.m()
                    val columnMaterialized = e0.a_2.d(composer, columnModifier)
                    composer.T()
                    if (composer.M) {
                        composer.l(constructor)
                    } else {
                        composer.c0()
                    }
                    R.d_2.G(composer, setMeasurePolicy, columnPolicy)
                    R.d_2.G(composer, setLocals, columnLocals)
                    if (composer.M || composer.H() != columnHash) {
                        A.d_2.y(columnHash, composer, columnHash, setHash)
                    }
                    R.d_2.G(composer, setModifier, columnMaterialized)

                    // Title row
                    val sidePadding = 20f
                    // b_2.i receives 20, 20, 20 and then 16, so only its last value comes from
                    // padding rather than sidePadding.
                    val titleRowModifier = androidx.compose.foundation.layout.c_2.b(
                        androidx.compose.foundation.layout.b_2.i(modifier, sidePadding, sidePadding, sidePadding, padding),
                        1.0f
                    )
                    // The title row takes D.i.e and e0.b_2.k with 54; the button row further down
                    // uses D.i.b and e0.b_2.j with 6.
                    val titleRowPolicy = N_2.a(D.i.e, e0.b_2.k, composer, 54)
                    val titleRowHash = composer.N
                    val titleRowLocals = composer.m()
                    val titleRowMaterialized = e0.a_2.d(composer, titleRowModifier)
                    composer.T()
                    if (composer.M) {
                        composer.l(constructor)
                    } else {
                        composer.c0()
                    }
                    R.d_2.G(composer, setMeasurePolicy, titleRowPolicy)
                    R.d_2.G(composer, setLocals, titleRowLocals)
                    if (composer.M || composer.H() != titleRowHash) {
                        A.d_2.y(titleRowHash, composer, titleRowHash, setHash)
                    }
                    R.d_2.G(composer, setModifier, titleRowMaterialized)
                    val title = Aa.k_2.J(2131887365, composer)
                    val textColor = l0.s_2.d
                    // The title style sets only size 22 through I4.a_2.D and weight R0.k_2.e in
                    // J_2; the remaining value arguments are zero.
                    val titleSize = I4.a_2.D(22)
                    val titleWeight = R0.k_2.e
                    O.w0_2.b(
                        title, null, textColor, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        J_2(0L, titleSize, titleWeight, 0L, 0, 0L, 16777177), composer, 384, 65530
                    )
                    // This q(true) pairs with the title row's T(), so the spacer that follows is
                    // emitted in the column, not inside the row.
                    composer.q(true)

                    // A 20 spacer from c_2.c separates the title row from the box holding the
                    // buttons.
                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, sidePadding))

                    // Box holding the button row
                    val zero = 0f
                    // The buttons box gets 16 only in b_2.i's third value; the row inside it gets
                    // 16 only in the fourth, and the rest are 0.
                    val buttonsBoxModifier = androidx.compose.foundation.layout.c_2.b(
                        androidx.compose.foundation.layout.b_2.i(modifier, zero, zero, padding, zero),
                        1.0f
                    )
                    val buttonsBoxPolicy = D.n_2.e(e0.b_2.a, false)
                    val buttonsBoxHash = composer.N
                    val buttonsBoxLocals = composer.m()
                    val buttonsBoxMaterialized = e0.a_2.d(composer, buttonsBoxModifier)
                    composer.T()
                    if (composer.M) {
                        composer.l(constructor)
                    } else {
                        composer.c0()
                    }
                    R.d_2.G(composer, setMeasurePolicy, buttonsBoxPolicy)
                    R.d_2.G(composer, setLocals, buttonsBoxLocals)
                    if (composer.M || composer.H() != buttonsBoxHash) {
                        A.d_2.y(buttonsBoxHash, composer, buttonsBoxHash, setHash)
                    }
                    R.d_2.G(composer, setModifier, buttonsBoxMaterialized)

                    // Button row
                    val rowArrangement = D.i.b
                    val buttonsRowModifier = androidx.compose.foundation.layout.c_2.b(
                        androidx.compose.foundation.layout.b_2.i(modifier, zero, zero, zero, padding),
                        1.0f
                    )
                    val buttonsRowPolicy = N_2.a(rowArrangement, e0.b_2.j, composer, 6)
                    val buttonsRowHash = composer.N
                    val buttonsRowLocals = composer.m()
                    val buttonsRowMaterialized = e0.a_2.d(composer, buttonsRowModifier)
                    composer.T()
                    if (composer.M) {
                        composer.l(constructor)
                    } else {
                        composer.c0()
                    }
                    R.d_2.G(composer, setMeasurePolicy, buttonsRowPolicy)
                    R.d_2.G(composer, setLocals, buttonsRowLocals)
                    if (composer.M || composer.H() != buttonsRowHash) {
                        A.d_2.y(buttonsRowHash, composer, buttonsRowHash, setHash)
                    }
                    R.d_2.G(composer, setModifier, buttonsRowMaterialized)

                    // Both buttons use a G.e_2.b(50) shape and the modifier from c_2.k(c_2.n(),
                    // 100), with a 12 spacer from c_2.j between them.
                    val cornerSize = 50f
                    val leftShape = G.e_2.b(cornerSize)
                    val fill = androidx.compose.foundation.layout.c_2.n()
                    val buttonSize = 100f
                    val leftModifier = androidx.compose.foundation.layout.c_2.k(fill, buttonSize)
                    // UnitCallback(action, 3) is stored once and rebuilt only when composer.f
                    // reports a different onAction. The left button is drawn with W_2.d and the
                    // right one with W_2.a.
                    composer.Q(-649000475)
                    val actionChanged = composer.f(action)
                    var leftSlot = composer.H()
                    if (actionChanged || leftSlot === empty) {
                        leftSlot = UnitCallback(action, 3)
                        composer.Z(leftSlot)
                    }
                    val onLeftClick = leftSlot as Function0<*>
                    composer.q(false)
                    W_2.d(
                        onLeftClick, leftModifier, false, leftShape, null, null, null,
                        ChoiceButtonSingletons.leftButtonContent, composer, 805306416, 500
                    )

                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.j(12f))

                    val rightShape = G.e_2.b(cornerSize)
                    val rightModifier = androidx.compose.foundation.layout.c_2.k(
                        androidx.compose.foundation.layout.c_2.n(),
                        buttonSize
                    )
                    composer.Q(-648978651)
                    // extra must be a Function0 here. It is checked the same way and wrapped as
                    // UnitCallback(extra, 4).
                    val secondAction = extra as Function0<*>
                    val secondChanged = composer.f(secondAction)
                    var rightSlot = composer.H()
                    if (secondChanged || rightSlot === empty) {
                        rightSlot = UnitCallback(secondAction, 4)
                        composer.Z(rightSlot)
                    }
                    val onRightClick = rightSlot as Function0<*>
                    composer.q(false)
                    W_2.a(
                        onRightClick, rightModifier, false, rightShape, null, null, null, null,
                        ChoiceButtonSingletons.rightButtonContent, composer, 805306416, 500
                    )
                    // These four q(true) calls close, innermost first, the button row, the buttons
                    // box, the column and the outer box.
                    composer.q(true)
                    composer.q(true)
                    composer.q(true)
                    composer.q(true)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.L()
                } else {
                    // Box with the gradient background
                    val boxModifier = androidx.compose.foundation.layout.b_2.f(
                        androidx.compose.foundation.a_2.a(modifier, extra as D_2, null, 6),
                        24f
                    )
                    // extra, cast to D_2, is applied through a_2.a before b_2.f adds 24. The
                    // three-argument constructor is what places a D_2 in extra for this branch.
                    val boxPolicy = D.n_2.e(boxAlignment, false)
                    val boxHash = composer.N
                    val boxLocals = composer.m()
                    val boxMaterialized = e0.a_2.d(composer, boxModifier)
                    val constructor = D0.i.b
                    composer.T()
                    if (composer.M) {
                        composer.l(constructor)
                    } else {
                        composer.c0()
                    }
                    val setMeasurePolicy = D0.i.e
                    R.d_2.G(composer, setMeasurePolicy, boxPolicy)
                    val setLocals = D0.i.d
                    R.d_2.G(composer, setLocals, boxLocals)
                    val setHash = D0.i.f
                    if (composer.M || composer.H() != boxHash) {
                        A.d_2.y(boxHash, composer, boxHash, setHash)
                    }
                    val setModifier = D0.i.c
                    R.d_2.G(composer, setModifier, boxMaterialized)

                    // Column spaced by 20
                    val horizontalAlignment = e0.b_2.m
                    // The column takes the bare modifier, so e0.a_2.d reads modifier unchanged for
                    // it.
                    val columnPolicy = D.r_2.a(D.f_2(20f), horizontalAlignment, composer, 54)
                    val columnHash = composer.N
                    val columnLocals = composer.m()
                    val columnMaterialized = e0.a_2.d(composer, modifier)
                    composer.T()
                    if (composer.M) {
                        composer.l(constructor)
                    } else {
                        composer.c0()
                    }
                    R.d_2.G(composer, setMeasurePolicy, columnPolicy)
                    R.d_2.G(composer, setLocals, columnLocals)
                    if (composer.M || composer.H() != columnHash) {
                        A.d_2.y(columnHash, composer, columnHash, setHash)
                    }
                    R.d_2.G(composer, setModifier, columnMaterialized)

                    val textColor = l0.s_2.d
                    val textSize = I4.a_2.D(18)
                    val textWeight = R0.k_2.c
                    // The text style sets size 18 through I4.a_2.D, weight R0.k_2.c and 3 in J_2's
                    // fifth argument.
                    val textStyle = J_2(0L, textSize, textWeight, 0L, 3, 0L, 16744409)
                    // b_2.h gives the text 8 as its first value and 0 as its second.
                    val textModifier = androidx.compose.foundation.layout.b_2.h(modifier, 8f, 0.0f, 2)
                    O.w0_2.b(
                        payload as String, textModifier, textColor, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        textStyle, composer, 432, 65528
                    )

                    val shape = G.e_2.b(50)
                    // Button colors come from O.b_2.a with textColor at 0.2 through l0.s_2.b. The
                    // size comes from c_2.j(120) followed by c_2.c(48).
                    val colors = O.b_2.a(l0.s_2.b(textColor, 0.2f), 0L, composer, 14)
                    val buttonModifier = androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.c_2.j(120f),
                        48f
                    )
                    // As in case 3, UnitCallback(action, 6) is reused until composer.f reports a
                    // new onAction.
                    composer.Q(-1412147200)
                    val actionChanged = composer.f(action)
                    var clickSlot = composer.H()
                    if (actionChanged || clickSlot === empty) {
                        clickSlot = UnitCallback(action, 6)
                        composer.Z(clickSlot)
                    }
                    val onButtonClick = clickSlot as Function0<*>
                    composer.q(false)
                    W_2.a(
                        onButtonClick, buttonModifier, false, shape, colors, null, null, null,
                        ActionButtonSingletons.buttonContent, composer, 805306416, 484
                    )
                    // These two q(true) calls pair with the column's T() and then the box's,
                    // innermost first.
                    composer.q(true)
                    composer.q(true)
                }
            }
        }
    }
}
