/*
 * Draws one of three layouts chosen by kind, with p2 cast to R.o_2 and p3 tested as a bit field
 * before anything is emitted. Kinds 0 and 1 run the same sequence: an outer node on the padded
 * background modifier, a second node inside it, then a title, a LinearProgress between two sized
 * D.c_2.a calls, and an O.W_2.a call that receives content as a function. They differ in colours,
 * string resource, the colours argument and the button content lambda. Any other kind only draws
 * content as text.
 */
package app.defaults

import app.common.Helpers
import app.home.HomeContentLambdas
import app.support.ThemeColors
import app.widgets.LinearProgress

/**
 * content must be a () -> Unit for kinds 0 and 1 and a String for any other kind, and the casts
 * below throw ClassCastException otherwise.
 */
internal class ComposableContent(
    private val content: Any,
    private val kind: Int
) : (Any, Any, Int) -> Unit {

    override fun invoke(
        p1: Any,
        p2: Any,
        p3: Int
    ) {
        // Read once before the branch and shared by kinds 0 and 1; the else branch does not use
        // them.
        val horizontalAlignment = e0.b_2.m
        val boxAlignment = e0.b_2.a
        val modifier = e0.m_2.a
        when (kind) {
            0 -> {
                val composer = p2 as R.o_2
                // Nothing changed and the group may be skipped
                if ((p3 and 17) == 16 && composer.y()) {
                    // Taken only when p3 masked with 17 equals 16 and y() is true: p3 = 16 yields
                    // 16, while p3 = 17 yields 17 and p3 = 0 yields 0, both of which always
                    // compose.
                    composer.L()
                } else {
                    // fillWidth, the background and the padding feed only the outer node; the
                    // second node and the sized calls use the bare modifier.
                    val fillWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                    // The two colour values, together with the pairs (0, 0) and (1000, 1000), make
                    // the l0.D_2 value handed to the background call; kind 1 uses a different
                    // pair.
                    val gradient = listOf(l0.s_2(l0.K_2.d(4284221291L)), l0.s_2(l0.K_2.d(4285729282L)))
                    val background = androidx.compose.foundation.a_2.a(
                        fillWidth,
                        l0.D_2(gradient, null, Ya.a_2.b(0.0f, 0.0f), Ya.a_2.b(1000.0f, 1000.0f)),
                        null,
                        6
                    )
                    // The same pad is used for the padding and for both sized D.c_2.a calls around
                    // the LinearProgress, so changing it changes all three.
                    val pad = 16f
                    val padded = androidx.compose.foundation.layout.b_2.f(background, pad)
                    val boxPolicy = D.n_2.e(boxAlignment, false)
                    // The key hash and locals are captured before composer.T() starts the node,
                    // and the hash is compared after it.
                    val boxKeyHash = composer.N
                    val boxLocals = composer.m()
                    val boxModifier = e0.a_2.d(composer, padded)
                    val createNode = D0.i.b
                    // Node start: composer.l(createNode) runs when M is set, c0() otherwise, and
                    // the setters then follow in a fixed order of measure policy, locals, key hash
                    // and modifier.
                    composer.T()
                    if (composer.M) {
                        composer.l(createNode)
                    } else {
                        composer.c0()
                    }
                    val setMeasurePolicy = D0.i.e
                    R.d_2.G(composer, setMeasurePolicy, boxPolicy)
                    val setLocals = D0.i.d
                    R.d_2.G(composer, setLocals, boxLocals)
                    val setKeyHash = D0.i.f
                    // The key hash is rewritten only when M is set or H() no longer equals the
                    // hash captured above.
                    if (composer.M || composer.H() != boxKeyHash) {
                        Helpers.setCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = D0.i.c
                    R.d_2.G(composer, setModifier, boxModifier)
                    // The second node repeats the same steps with the column policy and the
                    // unpadded modifier, and is started before either q(true) call below.
                    val columnPolicy = D.r_2.a(D.i.c, horizontalAlignment, composer, 48)
                    val columnKeyHash = composer.N
                    val columnLocals = composer.m()
                    val columnModifier = e0.a_2.d(composer, modifier)
                    composer.T()
                    if (composer.M) {
                        composer.l(createNode)
                    } else {
                        composer.c0()
                    }
                    R.d_2.G(composer, setMeasurePolicy, columnPolicy)
                    R.d_2.G(composer, setLocals, columnLocals)
                    if (composer.M || composer.H() != columnKeyHash) {
                        Helpers.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    R.d_2.G(composer, setModifier, columnModifier)
                    // The title comes from a string resource; the style is read from
                    // composer.k(O.y0_2.a) and cast to O.x0_2, which throws if that value has
                    // another type.
                    val title = Aa.k_2.J(2131886166, composer)
                    val style = (composer.k(O.y0_2.a) as O.x0_2).f
                    // contentColor is reused for the title and the button colours, so both change
                    // together.
                    val contentColor = l0.s_2.d
                    O.w0_2.b(title, null, contentColor, 0L, null, 0L, null, X0.i(3), 0L, 0, false, 0, 0, style, composer, 384, 65018)
                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, pad))
                    LinearProgress(1.0f, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), l0.K_2.d(4294937600L), composer, 438)
                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, pad))
                    // Kind 1 passes null in this argument slot instead of a colours value built
                    // from the accent colour.
                    val colors = O.b_2.a(ThemeColors.accentColor(), contentColor, composer, 12)
                    // content is the function handed to this call; the last argument is 494 here
                    // and 510 in kind 1.
                    O.W_2.a(content as () -> Unit, null, false, null, colors, null, null, null, ImportContentLambdas.buttonContent, composer, 805306368, 494)
                    // One q(true) call for each of the two node sequences started above.
                    composer.q(true)
                    composer.q(true)
                }
            }

            // Same steps as kind 0 except the colour pair, string resource, progress colour, the
            // null colours argument and HomeContentLambdas.buttonContent.
            1 -> {
                val composer = p2 as R.o_2
                // Nothing changed and the group may be skipped
                if ((p3 and 17) == 16 && composer.y()) {
                    composer.L()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                    val gradient = listOf(l0.s_2(l0.K_2.d(4279060385L)), l0.s_2(l0.K_2.d(4283306599L)))
                    val background = androidx.compose.foundation.a_2.a(
                        fillWidth,
                        l0.D_2(gradient, null, Ya.a_2.b(0.0f, 0.0f), Ya.a_2.b(1000.0f, 1000.0f)),
                        null,
                        6
                    )
                    val pad = 16f
                    val padded = androidx.compose.foundation.layout.b_2.f(background, pad)
                    val boxPolicy = D.n_2.e(boxAlignment, false)
                    val boxKeyHash = composer.N
                    val boxLocals = composer.m()
                    val boxModifier = e0.a_2.d(composer, padded)
                    val createNode = D0.i.b
                    composer.T()
                    if (composer.M) {
                        composer.l(createNode)
                    } else {
                        composer.c0()
                    }
                    val setMeasurePolicy = D0.i.e
                    R.d_2.G(composer, setMeasurePolicy, boxPolicy)
                    val setLocals = D0.i.d
                    R.d_2.G(composer, setLocals, boxLocals)
                    val setKeyHash = D0.i.f
                    if (composer.M || composer.H() != boxKeyHash) {
                        Helpers.setCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = D0.i.c
                    R.d_2.G(composer, setModifier, boxModifier)
                    val columnPolicy = D.r_2.a(D.i.c, horizontalAlignment, composer, 48)
                    val columnKeyHash = composer.N
                    val columnLocals = composer.m()
                    val columnModifier = e0.a_2.d(composer, modifier)
                    composer.T()
                    if (composer.M) {
                        composer.l(createNode)
                    } else {
                        composer.c0()
                    }
                    R.d_2.G(composer, setMeasurePolicy, columnPolicy)
                    R.d_2.G(composer, setLocals, columnLocals)
                    if (composer.M || composer.H() != columnKeyHash) {
                        Helpers.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    R.d_2.G(composer, setModifier, columnModifier)
                    val title = Aa.k_2.J(2131886577, composer)
                    val style = (composer.k(O.y0_2.a) as O.x0_2).f
                    O.w0_2.b(title, null, l0.s_2.d, 0L, null, 0L, null, X0.i(3), 0L, 0, false, 0, 0, style, composer, 384, 65018)
                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, pad))
                    LinearProgress(1.0f, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), l0.K_2.d(4280150454L), composer, 438)
                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, pad))
                    O.W_2.a(content as () -> Unit, null, false, null, null, null, null, null, HomeContentLambdas.buttonContent, composer, 805306368, 510)
                    composer.q(true)
                    composer.q(true)
                }
            }

            else -> {
                val composer = p2 as R.o_2
                // Nothing changed and the group may be skipped
                if ((p3 and 17) == 16 && composer.y()) {
                    composer.L()
                } else {
                    // Other kinds skip the layout entirely and pass content, cast to String, as
                    // the text together with R0.k_2.e.
                    O.w0_2.b(content as String, null, l0.s_2.d, 0L, R0.k_2.e, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 196992, 131034)
                }
            }
        }
    }
}
