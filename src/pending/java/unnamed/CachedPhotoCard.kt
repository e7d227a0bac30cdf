/*
 * Emits one card's content into the composer it is given. The card is a padded box drawn with a
 * brush built from three fixed entries, holding a column with a resource title, the image file at
 * path, a second resource string and a button. The image callback and the button action are kept
 * in composer slots and reused on later passes, the button one only until onClick or onRemove
 * changes. Each composer.T() is paired with a later composer.q(true), so adding or dropping a node
 * means keeping both counts equal.
 */
package unnamed

import K5.ClickLambda
import K5.ConfirmAction
import O.W_2
import O.a0_2
import O.b0_2
import O.w0_2
import O.x0_2
import O.y0_2
import l0.D_2
import l0.K_2
import v0.FileImageKt
import java.io.File

/**
 * Card content: a gradient box holding a column with a title, the image stored at [path],
 * a message and a button wired to [onClick] and [onRemove].
 */
class CachedPhotoCard(
    val path: String,
    val onClick: () -> Unit,
    val onRemove: () -> Unit
) : Function3<D.u_2, R.o_2, Int, Unit> {
    /**
     * Content is emitted only in the else branch. The first branch needs changed masked with 0x11
     * to equal 16 and composer.y() to be true: changed 16 gives 16 and may take it, while 17 gives
     * 17 and always emits.
     */
    override fun invoke(cardScope: D.u_2, composer: R.o_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.y()) {
            composer.L()
        } else {
            val modifier = e0.m_2.a
            val fullWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
            // The three-entry list and the two points below, (0,0) and (1000,1000), together make
            // the D_2 brush for the box background.
            val gradient = listOf(
                l0.s_2(K_2.d(4279060385L)),
                l0.s_2(K_2.d(4283306599L)),
                l0.s_2(K_2.d(4278547800L))
            )
            val start = Ya.a_2.b(0.0f, 0.0f)
            val end = Ya.a_2.b(1000.0f, 1000.0f)
            // The brush is applied over the result of c_2.b(modifier, 1.0f), and b_2.f then adds
            // 16 to give the box modifier.
            val boxModifier = androidx.compose.foundation.layout.b_2.f(
                androidx.compose.foundation.a_2.a(fullWidth, D_2(gradient, null, start, end), null, 6),
                16f
            )

            // Box node
            val boxPolicy = D.n_2.e(e0.b_2.a, false)
            // composer.N and the values read by composer.m() and e0.a_2.d are taken before T(),
            // then written through the D0.i setters once the node exists.
            val boxHash = composer.N
            val boxLocals = composer.m()
            val boxMaterialized = e0.a_2.d(composer, boxModifier)
            val constructor = D0.i.b
            composer.T()
            // When composer.M is true the node comes from l with the constructor in D0.i.b;
            // otherwise c0 runs, and the same setter calls follow either way.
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
            // The hash setter runs only when composer.M is true or composer.H() differs from the
            // hash read before T(), so an unchanged hash causes no write.
            if (composer.M || composer.H() != boxHash) {
                A.d_2.y(boxHash, composer, boxHash, setHash)
            }
            val setModifier = D0.i.c
            R.d_2.G(composer, setModifier, boxMaterialized)

            // Column node
            val horizontalAlignment = e0.b_2.m
            val columnModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
            // The column reuses the box's constructor and setters; only its policy, built from
            // D.i.c and e0.b_2.m, and its own modifier differ.
            val columnPolicy = D.r_2.a(D.i.c, horizontalAlignment, composer, 48)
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

            // Title and message both come from string resources through Aa.k_2.J and share
            // textColor. They differ only in the typography field read through composer.k: f for
            // the title, j for the message.
            val title = Aa.k_2.J(2131887119, composer)
            val typography = y0_2.a
            val titleStyle = (composer.k(typography) as x0_2).f
            val textColor = l0.s_2.d
            w0_2.b(title, null, textColor, 0L, null, 0L, null, X0.i(3), 0L, 0, false, 0, 0, titleStyle, composer, 384, 65018)

            // The same 24 spacer comes before the image, before the message and before the button.
            val spacing = 24f
            D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, spacing))

            val file = File(path)
            // The image modifier combines c_2.g(modifier, 200f) with the c field of the a0_2 read
            // from b0_2.a.
            val imageModifier = Rb.b_2.h(
                androidx.compose.foundation.layout.c_2.g(modifier, 200f),
                (composer.k(b0_2.a) as a0_2).c
            )
            // ClickLambda(1) is built once. No input is checked, so it is rebuilt only when the
            // slot holds the empty marker R.k_2.a.
            composer.Q(-1967910655)
            var imageCallback = composer.H()
            val empty = R.k_2.a
            if (imageCallback === empty) {
                imageCallback = ClickLambda(1)
                composer.Z(imageCallback)
            }
            val onImageEvent = imageCallback as Function1<*, *>
            composer.q(false)
            FileImageKt.FileImage(file, imageModifier, onImageEvent, composer, 48)

            D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, spacing))

            val message = Aa.k_2.J(2131887120, composer)
            val messageStyle = (composer.k(typography) as x0_2).j
            w0_2.b(message, null, textColor, 0L, null, 0L, null, X0.i(3), 0L, 0, false, 0, 0, messageStyle, composer, 384, 65018)

            D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, spacing))

            // Kotlin's or does not short-circuit, so composer.f runs for both callbacks on every
            // pass. A change to either one builds a fresh ConfirmAction(4, onClick, onRemove); a
            // new onRemove with the same onClick still rebuilds, and two unchanged callbacks reuse
            // the stored instance.
            composer.Q(-1967882789)
            val clickTarget = onClick
            val clickChanged = composer.f(clickTarget)
            val removeTarget = onRemove
            val invalid = clickChanged or composer.f(removeTarget)
            var buttonAction = composer.H()
            if (invalid || buttonAction === empty) {
                buttonAction = ConfirmAction(4, clickTarget, removeTarget)
                composer.Z(buttonAction)
            }
            val onButtonClick = buttonAction as Function0<*>
            composer.q(false)
            // The button gets the cached action, the modifier from c_2.b(modifier, 0.7f) and its
            // content from CardSingletons.buttonContent.
            W_2.a(
                onButtonClick,
                androidx.compose.foundation.layout.c_2.b(modifier, 0.7f),
                false,
                null,
                null,
                null,
                null,
                null,
                CardSingletons.buttonContent,
                composer,
                805306416,
                508
            )
            // These two q(true) calls pair with the column's T() and then the box's, innermost
            // first.
            composer.q(true)
            composer.q(true)
        }
    }
}
