/*
 * Groups static helpers in the companion of an abstract decoder class. They cover text-offset and
 * character tests, Long packing of float bits, bit readers that step over header and block fields,
 * reflection that clears a themed resource cache, drawable loading with fallbacks, index and radix
 * checks, and an emoji font provider lookup. Each composable function builds a dirty bitmask of
 * 3-bit slots from changed and from per-argument comparisons. It runs its body unless that mask
 * matches the all-low-bit pattern and composer.y() is true, then stores a restart lambda on
 * composer.s(). trackEditScreen owns the edit state and hands it to trackEditFields, and
 * messagePopup builds on popup.
 */
package app.ui.support

import D0.q_2
import D2.K_2
import E0.x0_2
import L4.S_2
import M0.F_2
import M0.G_2
import O.W_2
import O.a0_2
import O.c0_2
import P5.b0_2
import R.O0_2
import R.Z_2
import R.k0_2
import U5.B0_2
import U5.y0_2
import Wa.c_2
import Wa.e_2
import X0.h_2
import Z.b_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.media3.common.Metadata
import c0.s_2
import c1.r_2
import com.at.BaseApplication
import com.at.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.math.IntMath
import db.z_2
import e0.g_2
import e0.p_2
import fb.j_2
import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import l0.T_2
import app.util6.u_2
import app.playlist4.k_2
import v.y_2
import x.L_2
import x.f_2
import x.i
import x.v_2
import app.pointer.A_2
import y.X_2
import y.Y_2
import y.d0_2
import y.g0_2
import y.j0_2
import kotlin.reflect.KClass

/**
 * Subclasses implement only the two-argument decode. The one-argument decode checks the buffer
 * first, and every other member lives in the companion, so none of it needs an instance.
 */
abstract class UiHelpers {

    companion object {
        /**
         * Chooses between layoutResult.a(offset) and layoutResult.i(offset) by comparing e at
         * offset with e at its neighbours. If e(offset) matches e(offset - 1) or e(offset + 1),
         * a(offset) is returned; otherwise i(offset) is returned. The offset != 0 and offset !=
         * length guards keep the neighbour reads inside 0..length. Example: with text of length 10
         * and offset 10, e(9) == e(10) gives a(10) without ever reading e(11).
         */
        fun wordRangeAt(layoutResult: G_2, offset: Int): h_2 {
            val layoutInput: F_2 = layoutResult.a
            // Empty text skips the neighbour comparison entirely and always uses i(offset).
            if (layoutInput.a.a.length == 0) return layoutResult.i(offset)
            val current = layoutResult.e(offset)
            return if ((offset != 0 && current == layoutResult.e(offset - 1)) || (offset != layoutInput.a.a.length && current == layoutResult.e(offset + 1))) {
                layoutResult.a(offset)
            } else {
                layoutResult.i(offset)
            }
        }

        fun isBottomSheetExpanded(behavior: BottomSheetBehavior<*>): Boolean {
            // Only the exact STATE_EXPANDED value counts. Collapsed, dragging, settling, hidden
            // and half-expanded states all return false.
            return behavior.L == BottomSheetBehavior.STATE_EXPANDED
        }

        /**
         * Looks only at bits 32 to 39, the 0xFF00000000 mask; the low 32 bits and the top 24 bits
         * are ignored. Example: 0xFFFFFFFF returns true and 0x100000000 returns false. Every value
         * built by packDoubleAsLong or packIntAsLong has bit 32 set, so those values always return
         * false.
         */
        fun hasEmptyChannel(value: Long): Boolean {
            val bits = (value and 0xFF00000000L)

            return bits == 0L
        }

        /**
         * Accepts a character when either test holds. A tab passes isWhitespace but not
         * isSpaceChar, and a no-break space (U+00A0) passes isSpaceChar but not isWhitespace, so
         * both count as space here.
         */
        fun isSpaceLike(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        @JvmField
        var resourcesField: Field? = null

        @JvmField
        var resourcesFieldChecked = false

        /**
         * These holders pair with the ...Checked flags so that each reflection lookup in
         * flushThemedResourceCache runs once. After a failed lookup the holder stays null and the
         * flag is set, so later calls return early instead of retrying.
         */
        @JvmField
        var themedResourceCacheClass: Class<*>? = null

        @JvmField
        var cacheClassChecked = false

        @JvmField
        var unthemedEntriesField: Field? = null

        @JvmField
        var unthemedEntriesFieldChecked = false

        @JvmField
        var themedCacheField: Field? = null

        @JvmField
        var themedCacheFieldChecked = false

        @Volatile
        @JvmField
        var composeDrawableEnabled = true

        /**
         * With no theme, M4.d_2.o receives the context as is. With a theme, it receives an m.d_2
         * wrapper of the context whose b is set to the theme and whose a is called with the
         * theme's resource configuration. Both steps happen inside apply, before o reads the
         * wrapper.
         */
        fun getThemedDrawable(context: Context, @DrawableRes resId: Int, theme: Resources.Theme?): Drawable? {
            val drawable: Drawable? = if (theme == null) {
                M4.d_2.o(context, resId)
            } else {
                M4.d_2.o(m.d_2(context).
                apply { b = theme
                a(theme.resources.configuration)
                    }, resId)
            }
            return drawable
        }

        /**
         * Resolves the string through the activity, so it follows that activity's resources and
         * locale. The string is then passed to b0_2.o together with the target from k_2.j() and
         * fixed arguments.
         */
        fun showFeedbackMessage(activity: Activity) {
            val target = k_2.j()
            val string = activity.getString(2131886402)
            b0_2.o(target, string, 0L, false, null, 60)
        }

        /**
         * Returns title unchanged when j_2.j0(title) is true, when BaseApplication.o is null, or
         * when B0_2.t rejects the activity. Otherwise the key is title lowercased in the default
         * locale, looked up in the y0_2.d map. A missing, null or empty entry falls back to the
         * original title. Example: "Rock" looks up "rock", and an entry of "" still returns
         * "Rock".
         */
        fun localizeTitle(title: String): String {
            if (j_2.j0(title) || BaseApplication.o == null) {
                return title
            }
            // BaseApplication.o is read a second time here. A null at this point also returns
            // title rather than failing.
            val activity: MainActivity = BaseApplication.o ?: return title
            if (!B0_2.t(activity)) return title
            // The value is cast without a check, so a value that is not a Map throws
            // ClassCastException. The same happens for a non-String entry at the cast below.
            val translations =
                y0_2.d.value as Map<*, *>
            // Map keys must use the same lowercasing. With a Turkish default locale, "I"
            // lowercases to dotless ı and will not match a key stored as "i".
            val lowerTitle = title.lowercase(Locale.getDefault())

            var translatedTitle = translations[lowerTitle] as String?
            if (translatedTitle.isNullOrEmpty()) {
                translatedTitle = title
            }

            return translatedTitle
        }

        /**
         * Narrows to float first, so digits beyond float precision are lost. The float bits then
         * go into the low half, with bit 32 set. Example: 1.0 gives float bits 0x3F800000 and a
         * result of 0x13F800000.
         */
        fun packDoubleAsLong(d: Double): Long {
            return withFloatBits(4294967296L, d.toFloat())
        }

        /**
         * Also goes through float, so ints above 2^24 may be rounded. For example, 16777217
         * becomes 16777216f before packing.
         */
        fun packIntAsLong(i: Int): Long {
            return withFloatBits(4294967296L, i.toFloat())
        }

        /**
         * The 0xFFFFFFFF mask stops sign extension. For -1.0f the bits 0xBF800000 form a negative
         * Int, and toLong alone would fill the high half with ones. The result is OR-ed into
         * packed, so low bits already set in packed stay set rather than being replaced.
         * floatToIntBits maps every NaN to the single pattern 0x7FC00000.
         */
        fun withFloatBits(packed: Long, value: Float): Long {
            val bits = java.lang.Float.floatToIntBits(value)
            return packed or (0xFFFFFFFFL and bits.toLong())
        }

        /**
         * Reads a value stored in up to three stages. The firstBits field is read first. Only if
         * it is all ones (2^firstBits - 1) is a secondBits field added, and only if that sum
         * equals both all-ones values together is a thirdBits field added. Example with widths 5,
         * 8, 16: 12 returns 12; 31 then 10 returns 41; 31 then 255 then 1000 returns 1286. Before
         * any shifting, the condition that the largest width is at most 31 goes to h2.j_2.d.
         */
        fun readEscapedInt(bits: K_2, firstBits: Int, secondBits: Int, thirdBits: Int): Int {
            h2.j_2.d(Math.max(Math.max(firstBits, secondBits), thirdBits) <= 31)
            val firstLimit = 1 shl firstBits
            val secondLimit = 1 shl secondBits
            IntMath.a(
                IntMath.a(
                    firstLimit - 1, secondLimit - 1
                ), 1 shl thirdBits
            )
            // Before each stage, bits.b() is compared with the width about to be read. If b() is
            // smaller, the method yields -1, and a -1 in a later stage discards the partial sum
            // already read.
            return if (bits.b() < firstBits) {
                -1
            } else {
                var value = bits.i(firstBits)
                val firstEscape = firstLimit - 1
                if (value == firstEscape) {
                    if (bits.b() < secondBits) {
                        value = -1
                    } else {
                        value += bits.i(secondBits)
                        val secondEscape = secondLimit - 1
                        if (value == firstEscape + secondEscape) {
                            if (bits.b() < thirdBits) {
                                value = -1
                            } else {
                                value += bits.i(thirdBits)
                            }
                        }
                    }
                }
                value
            }
        }

        /**
         * Calls u with 3 and then with 8, takes two h() results, and only then applies u(5) for
         * the first flag and u(6) for the second. Both h() calls come before either conditional u.
         * Moving u(5) between them would change which position the second h() sees.
         */
        fun skipHeaderFlags(bits: K_2) {
            bits.u(3)
            bits.u(8)
            val firstFlag = bits.h()
            val secondFlag = bits.h()
            if (firstFlag) {
                bits.u(5)
            }
            if (secondFlag) {
                bits.u(6)
            }
        }

        /**
         * mode comes from a 2-bit read. Mode 0 ends with u(6). Modes 1 to 3 first read a count as
         * readEscapedInt(5, 8, 16) plus one, so a stored 0 means one entry. Mode 1 calls u with 7
         * bits per entry, mode 2 walks the entries, and mode 3 reads nothing past the count. A -1
         * from readEscapedInt makes count 0, so mode 1 calls u(0) and mode 2's loop never runs.
         * Count is at most 31 + 255 + 65535 + 1 = 65822, so count * 7 fits easily in an Int.
         */
        fun skipBlockData(bits: K_2) {
            val mode = bits.i(2)
            if (mode == 0) {
                bits.u(6)
                return
            }
            val count = readEscapedInt(bits, 5, 8, 16) + 1
            if (mode == 1) {
                bits.u(count * 7)
                return
            }
            if (mode == 2) {
                // The compact flag picks the widths. Compact uses scale 1, a 7-bit skip field and
                // 8-bit angles. Otherwise the scale is 5, the skip field is 5 bits and angles are
                // 6 bits, so a stored 18 becomes angle 90.
                val compact = bits.h()
                val scale = if (compact) 1 else 5
                val skipBits = if (compact) 7 else 5
                val angleBits = if (compact) 8 else 6
                var index = 0
                while (index < count) {
                    var angle = 0
                    // An entry whose first h() is true calls u(7) and keeps angle 0, so it never
                    // reaches the extra-slot check below.
                    if (bits.h()) {
                        bits.u(7)
                    } else {
                        // Short-circuit order matters here. The skipBits field is read only when
                        // the 2-bit value is 3. t() runs only when that field is non-zero, because
                        // scale is at least 1.
                        if (bits.i(2) == 3 && bits.i(skipBits) * scale != 0) {
                            bits.t()
                        }
                        angle = bits.i(angleBits) * scale
                        // Angles other than 0 and 180 read one more t() here. They are the only
                        // angles that may consume an extra slot below. Example: a non-compact 18
                        // gives 90, so t() runs twice and then h() is tested.
                        if (angle != 0 && angle != 180) {
                            bits.t()
                        }
                        bits.t()
                    }
                    // A rotated entry may take the next slot as well.
                    if (angle != 0 && angle != 180 && bits.h()) {
                        // Together with the index++ below, an entry that takes the extra slot
                        // advances index by two. So count limits slots, not the number of entries
                        // read.
                        index++
                    }
                    index++
                }
            }
        }

        /**
         * Non-primitive classes are returned as is. kClass.java gives a primitive class for
         * Int::class and the other basic types; such a class is mapped by name to its java.lang
         * wrapper, for example int to Integer and void to Void.
         */
        fun javaObjectTypeOf(kClass: KClass<*>): Class<*> {
            val jClass: Class<*> = kClass.java
            if (!jClass.isPrimitive) {
                return jClass
            }
            return when (jClass.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> jClass
            }
        }

        /**
         * Unlike javaObjectTypeOf, this keeps primitives: Int::class gives the primitive int
         * class, not Integer.
         */
        fun javaClassOf(kClass: KClass<*>): Class<*> {
            return kClass.java
        }

        /**
         * The dirty mask has one 3-bit slot per parameter, starting at bit 1. The slots are
         * targetState 0xe, modifier 0x70, transitionSpec 0x380, contentAlignment 0x1c00, label
         * 0xe000, contentKey 0x70000 and content 0x380000. The modifier, contentAlignment and
         * contentKey slots are forced to both bits instead of being compared. The other slots get
         * their high or low bit from composer.f or composer.h, unless changed already fills the
         * slot.
         */
        fun animatedStateContent(
            targetState: String,
            modifier: e0.m_2,
            transitionSpec: c_2,
            contentAlignment: g_2,
            label: String,
            contentKey: x.c_2,
            content: b_2,
            composer: R.o_2,
            changed: Int,
        ) {
            composer.S(2132720749)
            // For targetState, composer.f is used when bit 3 of changed is clear and composer.h
            // when it is set.
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.f(targetState) else composer.h(targetState)) 4 else 2) or changed
            } else {
                changed
            }
            dirty = dirty or 0x30
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.h(transitionSpec)) 256 else 128)
            }
            dirty = dirty or 0xc00
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.f(label)) 16384 else 8192)
            }
            dirty = dirty or 0x30000
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.h(content)) 1048576 else 524288)
            }
            val resolvedModifier: e0.m_2
            val resolvedAlignment: g_2
            val resolvedKey: x.c_2
            // 0x92493 selects bit 0 plus the low bit of every slot. The body is left out only when
            // bit 0 is clear, every slot has its low bit, and composer.y() is true. Any slot
            // holding only its high bit, such as 4 for targetState, sends control into the body.
            if ((0x92493 and dirty) == 599186 && composer.y()) {
                composer.L()
                resolvedModifier = modifier
                resolvedAlignment = contentAlignment
                resolvedKey = contentKey
            } else {
                // When the body runs, the caller's modifier, contentAlignment and contentKey are
                // replaced by e0.m_2.a, e0.b_2.a and x.c_2.f. The caller's values survive only on
                // the branch above, and whichever set is chosen goes into the restart lambda.
                resolvedModifier = e0.m_2.a
                resolvedAlignment = e0.b_2.a
                resolvedKey = x.c_2.f
                // The flags for g0_2.c keep the targetState slot. They move the label slot (bits
                // 13 to 15) down by 9 into the second slot.
                val transition: d0_2 = g0_2.c(targetState, label, composer, (dirty and 0xe) or ((dirty shr 9) and 0x70), 0)
                // For transitionContent, 0x1ff0 keeps the modifier, transitionSpec and
                // contentAlignment slots in place. Shifting by 3 moves contentKey from 0x70000 to
                // 0xe000 and content from 0x380000 to 0x70000. The first slot is left zero, so
                // transitionContent compares transition itself.
                val shifted = dirty shr 3
                transitionContent(
                    transition, resolvedModifier, transitionSpec, resolvedKey, content, composer,
                    (dirty and 0x1ff0) or (0xe000 and shifted) or (shifted and 0x70000)
                )
            }
            // The restart lambda captures the resolved arguments and the original changed, not
            // dirty.
            val restartScope: k0_2? = composer.s()
            if (restartScope != null) {
                restartScope.d = x.d_2(targetState, resolvedModifier, transitionSpec, resolvedAlignment, label, resolvedKey, content, changed)
            }
        }

        /**
         * Keeps three objects in composer slots: the scope x.n_2, the currentlyVisible list of
         * states, and contents, which is filled by i(state, lambda) and read by e(state). All
         * three are rebuilt when the transition slot holds 4 or their slot is still empty. The
         * list is aligned with transition.c() and transition.d.value, and contents is refilled
         * when needed. A content transform and a size flag are then derived, and one layout node
         * emits the content for every listed state in list order.
         */
        fun transitionContent(
            transition: d0_2,
            modifier: p_2,
            transitionSpec: c_2,
            contentKey: c_2,
            content: b_2,
            composer: R.o_2,
            changed: Int,
        ) {
            // Alignment is fixed to e0.b_2.a here, but its composer.f result still feeds the dirty
            // mask.
            val alignment: g_2 = e0.b_2.a
            composer.S(-114689412)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.f(transition)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.h(transitionSpec)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.f(alignment)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.h(contentKey)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.h(content)) 131072 else 65536)
            }
            // 0x12493 covers bit 0 and the low bit of all six slots. 74898 is the same value with
            // bit 0 clear.
            if ((0x12493 and dirty) == 74898 && composer.y()) {
                composer.L()
            } else {
                var extraModifier: p_2 = e0.m_2.a
                val layoutDirection = composer.k(x0_2.l) as Y0.k_2
                val transitionChanged = (dirty and 0xe) == 4
                var cachedScope = composer.H()
                val empty: Z_2 = R.k_2.a
                if (transitionChanged || cachedScope === empty) {
                    cachedScope = x.n_2(transition)
                    composer.Z(cachedScope)
                }
                val scope = cachedScope as x.n_2
                var cachedList = composer.H()
                if (transitionChanged || cachedList === empty) {
                    val initial = arrayOf<Any?>(transition.c())
                    val list = s_2()
                    list.addAll(Ma.k_2.r0(initial) as Collection<Any?>)
                    composer.Z(list)
                    cachedList = list
                }
                val currentlyVisible = cachedList as s_2
                var cachedContents = composer.H()
                if (transitionChanged || cachedContents === empty) {
                    cachedContents = y_2()
                    composer.Z(cachedContents)
                }
                val contents = cachedContents as y_2
                // If the current state is missing from the list, the list is first reset to hold
                // only that state.
                if (!currentlyVisible.contains(transition.c())) {
                    currentlyVisible.clear()
                    currentlyVisible.add(transition.c())
                }
                val currentState = transition.c()
                val targetState: ParcelableSnapshotMutableState = transition.d
                // Once c() equals the target value, the list collapses to the single current
                // state. contents is then cleared through a() unless e is 1 and b(current) is
                // false.
                if (currentState == targetState.value) {
                    if (currentlyVisible.size != 1 || currentlyVisible[0] != transition.c()) {
                        currentlyVisible.clear()
                        currentlyVisible.add(transition.c())
                    }
                    if (contents.e != 1 || contents.b(transition.c())) {
                        contents.a()
                    }
                }
                // When the target is new to the list, it replaces the first entry whose contentKey
                // result equals the target's, keeping that position. If no entry matches, the
                // target is appended. Example: list [A] with target B and contentKey(B) ==
                // contentKey(A) becomes [B]; with different keys it becomes [A, B].
                if (transition.c() != targetState.value && !currentlyVisible.contains(targetState.value)) {
                    val iterator = currentlyVisible.listIterator()
                    var index = 0
                    while (true) {
                        val stateIterator = iterator as q_2
                        if (!stateIterator.hasNext()) {
                            index = -1
                            break
                        }
                        if (contentKey.invoke(stateIterator.next()) == contentKey.invoke(targetState.value)) {
                            break
                        }
                        index++
                    }
                    if (index == -1) {
                        currentlyVisible.add(targetState.value)
                    } else {
                        currentlyVisible.set(index, targetState.value)
                    }
                }
                // contents is rebuilt only when b is false for the target or for the current
                // state. A rebuild calls a() and then adds one f_2 content lambda per listed state
                // through i. Each arm calls Q once and q(false) once.
                if (contents.b(targetState.value) && contents.b(transition.c())) {
                    composer.Q(915535767)
                    composer.q(false)
                } else {
                    composer.Q(912931457)
                    contents.a()
                    val size = currentlyVisible.size
                    for (index in 0 until size) {
                        val stateForContent = currentlyVisible[index]
                        contents.i(
                            stateForContent,
                            Z.c_2.b(885640742, f_2(transition, stateForContent, transitionSpec, scope, currentlyVisible, content), composer)
                        )
                    }
                    composer.q(false)
                }
                // The transform from transitionSpec is recomputed only when composer.f reports a
                // change for the segment or the scope, or when the slot is empty.
                val segment: Y_2 = transition.f()
                val scopeChanged = composer.f(scope)
                val transformChanged = composer.f(segment) or scopeChanged
                var cachedTransform = composer.H()
                if (transformChanged || cachedTransform === empty) {
                    cachedTransform = transitionSpec.invoke(scope) as v_2
                    composer.Z(cachedTransform)
                }
                val contentTransform = cachedTransform as v_2
                val scopeChangedAgain = composer.f(scope)
                // The size flag starts false. It is set false when the scope's transition has c()
                // equal to its d.value, and set true when they differ and sizeTransform has a
                // non-null value. Otherwise it keeps its last value, so once true it stays true,
                // even with a null sizeTransform, until c() and d.value match.
                var cachedSizeState = composer.H()
                if (scopeChangedAgain || cachedSizeState === empty) {
                    cachedSizeState = R.d_2.z(false, Z_2.e)
                    composer.Z(cachedSizeState)
                }
                val isAnimatingSize = cachedSizeState as R.Y_2
                val sizeTransform: R.Y_2 = R.d_2.C(contentTransform.d, composer)
                val scopeTransition: d0_2 = scope.a
                if (scopeTransition.c() == scopeTransition.d.value) {
                    isAnimatingSize.value = false
                } else if (sizeTransform.value != null) {
                    isAnimatingSize.value = true
                }
                // Only while the flag is true is a g0_2.a animation created and the x.m_2 modifier
                // appended to extraModifier. That modifier stays cached until composer.f reports a
                // change in the animation.
                if (isAnimatingSize.value as Boolean) {
                    composer.Q(249037309)
                    val sizeAnimation: X_2 = g0_2.a(scopeTransition, j0_2.h, null, composer, 0, 2)
                    val animationChanged = composer.f(sizeAnimation)
                    var cachedModifier = composer.H()
                    if (animationChanged || cachedModifier === empty) {
                        val currentSizeTransform = sizeTransform.value as L_2?
                        cachedModifier = Rb.b_2.i(extraModifier).g(x.m_2(scope, sizeAnimation, sizeTransform))
                        composer.Z(cachedModifier)
                    }
                    extraModifier = cachedModifier as p_2
                    composer.q(false)
                } else {
                    composer.Q(249353726)
                    composer.q(false)
                }
                // The caller's modifier comes first in the chain, followed by the size modifier if
                // there is one.
                val contentModifier: p_2 = modifier.g(extraModifier)
                var cachedPolicy = composer.H()
                // Unlike the objects above, the measure policy has no change check; it is built
                // from the scope seen on the first run.
                if (cachedPolicy === empty) {
                    cachedPolicy = i(scope)
                    composer.Z(cachedPolicy)
                }
                val measurePolicy = cachedPolicy as i
                val compositeKeyHash = composer.N
                val localMap = composer.m()
                val materialized = e0.a_2.d(composer, contentModifier)
                val constructor = D0.i.b
                composer.T()
                if (composer.M) {
                    composer.l(constructor)
                } else {
                    composer.c0()
                }
                R.d_2.G(composer, D0.i.e, measurePolicy)
                R.d_2.G(composer, D0.i.d, localMap)
                val setCompositeKeyHash = D0.i.f
                // The key hash goes through A.d_2.y when composer.M is true or when the value in
                // the next slot differs from compositeKeyHash.
                if (composer.M || composer.H() != compositeKeyHash) {
                    A.d_2.y(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                R.d_2.G(composer, D0.i.c, materialized)
                composer.Q(-1491001814)
                val size = currentlyVisible.size
                for (index in 0 until size) {
                    val stateForContent = currentlyVisible[index]
                    // Each listed state gets its own M call keyed by its contentKey result. A
                    // state with no content in contents still goes through Q, so every iteration
                    // ends with two q(false) calls.
                    composer.M(1908315325, contentKey.invoke(stateForContent), 0, null)
                    val stateContent = contents.e(stateForContent) as e_2?
                    if (stateContent == null) {
                        composer.Q(-971711888)
                    } else {
                        composer.Q(1908317105)
                        stateContent.invoke(composer, 0)
                    }
                    composer.q(false)
                    composer.q(false)
                }
                composer.q(false)
                composer.q(true)
            }
            val restartScope: k0_2? = composer.s()
            if (restartScope != null) {
                restartScope.d = Z.a_2(transition, modifier, transitionSpec, contentKey, content, changed)
            }
        }

        /**
         * Bit 2 of defaults marks properties as defaulted. Its slot is then filled with 0x30
         * instead of compared, and the body substitutes r_2(true, true, true). The popup object is
         * rebuilt only when view or density changes. onDismissRequest, properties and
         * layoutDirection reach it through the H.F_2 lambda run by R.G_2.e, while c1.a_2 is
         * registered with R.G_2.a keyed on the popup.
         */
        fun popup(onDismissRequest: Wa.a_2, properties: r_2?, content: b_2, composer: R.o_2, changed: Int, defaults: Int) {
            composer.S(-2032877254)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.h(onDismissRequest)) 4 else 2) or changed
            } else {
                changed
            }
            val propertiesDefault = defaults and 2
            var popupProperties: r_2? = properties
            if (propertiesDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(properties)) 32 else 16)
            }
            val fullDirty = if ((changed and 0x180) == 0) dirty or (if (composer.h(content)) 256 else 128) else dirty
            // 0x93 checks bit 0 and the low bits of the three slots. 146 is 0x92, the same pattern
            // with bit 0 clear.
            if ((fullDirty and 0x93) == 146 && composer.y()) {
                composer.L()
            } else {
                if (propertiesDefault != 0) {
                    popupProperties = r_2(true, true, true)
                }
                val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
                val density = composer.k(x0_2.f) as Y0.b_2
                val layoutDirection = composer.k(x0_2.l) as Y0.k_2
                val parentComposition: R.m_2 = R.d_2.B(composer)
                // c1.d_2 receives currentContent, the result of R.d_2.C, rather than content
                // itself. So a popup built earlier is not replaced when only content changes.
                val currentContent: R.Y_2 = R.d_2.C(content, composer)
                val popupId = com.bumptech.glide.c_2.l0(arrayOf<Any>(), null, c1.e_2.f, composer, 3072, 6) as UUID
                val viewChanged = composer.f(view) or composer.f(density)
                var cachedPopup = composer.H()
                val empty: Z_2 = R.k_2.a
                if (viewChanged || cachedPopup === empty) {
                    val newPopup = c1.s_2(onDismissRequest, popupProperties, view, layoutDirection, density, popupId)
                    cachedPopup = newPopup
                    val contentLambda = c1.d_2(currentContent, 1)
                    val composable = b_2(488261145, contentLambda, true)
                    // Order matters here. The parent composition context, the composable in j and
                    // l = true are all set before the d == null and attachment check.
                    // composeView.d() runs only after that check passes, and the
                    // IllegalStateException is thrown before composer.Z, so a failed popup is
                    // never cached.
                    val composeView: c1.q_2 = newPopup.g
                    composeView.setParentCompositionContext(parentComposition)
                    composeView.j.value = composable
                    composeView.l = true
                    if (composeView.d == null && !composeView.isAttachedToWindow) {
                        throw IllegalStateException("createComposition requires either a parent reference or the View to be attachedto a window. Attach the View or call setParentCompositionReference.")
                    }
                    composeView.d()
                    composer.Z(cachedPopup)
                }
                val popupLayout = cachedPopup as c1.s_2
                val popupChanged = composer.h(popupLayout)
                var cachedDispose = composer.H()
                if (popupChanged || cachedDispose === empty) {
                    cachedDispose = c1.a_2(popupLayout, 0)
                    composer.Z(cachedDispose)
                }
                R.G_2.a(popupLayout, cachedDispose as c_2, composer)
                // The update lambda is rebuilt when the popup changes, when onDismissRequest's
                // slot holds 4, when the properties slot holds 32, or when layoutDirection
                // changes.
                val updateChanged = composer.h(popupLayout) or ((fullDirty and 0xe) == 4) or ((fullDirty and 0x70) == 32) or composer.f(layoutDirection)
                var cachedUpdate = composer.H()
                if (updateChanged || cachedUpdate === empty) {
                    cachedUpdate = H.F_2(popupLayout, onDismissRequest, popupProperties, layoutDirection, 1)
                    composer.Z(cachedUpdate)
                }
                R.G_2.e(cachedUpdate as Wa.a_2, composer)
            }
            val restartScope: k0_2? = composer.s()
            if (restartScope != null) {
                restartScope.d = c1.b_2(onDismissRequest, popupProperties, content, changed, defaults)
            }
        }

        /**
         * text and onDismiss are always compared. A colour whose bit 4, 8 or 16 is set in defaults
         * gets both slot bits instead of a comparison, and the body replaces it with a fixed
         * l0.K_2.d colour. popup is then called with null properties and defaults 2, so popup
         * supplies r_2(true, true, true). It also gets changed 384 (0x180), which fills popup's
         * content slot, so popup never compares the content lambda itself.
         */
        fun messagePopup(
            text: String,
            onDismiss: Wa.a_2,
            primaryColor: Long,
            secondaryColor: Long,
            tertiaryColor: Long,
            composer: R.o_2,
            changed: Int,
            defaults: Int,
        ) {
            var primary = primaryColor
            var secondary = secondaryColor
            var tertiary = tertiaryColor
            composer.S(-1533147459)
            var dirty = (if (composer.f(text)) 4 else 2) or changed or (if (composer.h(onDismiss)) 32 else 16)
            val primaryDefault = defaults and 4
            if (primaryDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.e(primary)) 256 else 128)
            }
            val secondaryDefault = defaults and 8
            if (secondaryDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.e(secondary)) 2048 else 1024)
            }
            val tertiaryDefault = defaults and 0x10
            if (tertiaryDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.e(tertiary)) 16384 else 8192)
            }
            // 0x2493 checks bit 0 and the low bits of the five slots. 9362 is that value with bit
            // 0 clear.
            if ((dirty and 0x2493) == 9362 && composer.y()) {
                composer.L()
            } else {
                if (primaryDefault != 0) {
                    primary = l0.K_2.d(4288035072L)
                }
                if (secondaryDefault != 0) {
                    secondary = l0.K_2.d(4280567394L)
                }
                if (tertiaryDefault != 0) {
                    tertiary = l0.K_2.d(4285277078L)
                }
                composer.Q(-778949532)
                // The S_2 wrapper around onDismiss is rebuilt only when onDismiss's slot holds 32.
                // The popup content still receives onDismiss directly through y5.n_2.
                val dismissChanged = (dirty and 0x70) == 32
                var cachedDismiss = composer.H()
                if (dismissChanged || cachedDismiss === R.k_2.a) {
                    cachedDismiss = S_2(onDismiss, 5)
                    composer.Z(cachedDismiss)
                }
                val dismiss = cachedDismiss as Wa.a_2
                composer.q(false)
                popup(dismiss, null, Z.c_2.b(-1240359596, y5.n_2(primary, secondary, tertiary, text, onDismiss), composer), composer, 384, 2)
            }
            val restartScope: k0_2? = composer.s()
            if (restartScope != null) {
                // Receives the colours after defaulting when the body ran, and the caller's values
                // when it did not.
                restartScope.d = y5.m_2(text, onDismiss, primary, secondary, tertiary, changed, defaults)
            }
        }

        /**
         * Lays out one column. Every body run first sets formError.value to false. Unless compact
         * is true, it shows the cover at 150, an onFindLyrics button, and z_2.a entries for
         * track.d, c, u and v. A second onFindLyrics button and the track.B entry appear in both
         * modes. Each change lambda is u5.g_2(onTrackChange, track, n), with n being 3, 4, 0, 1
         * and 2 in order, and is rebuilt when composer.h reports a change in track.
         */
        fun trackEditFields(
            compact: Boolean,
            track: m5.c_2,
            cover: q0.c_2,
            formError: R.Y_2,
            onFindLyrics: Wa.a_2,
            onTrackChange: c_2,
            modifier: p_2,
            composer: R.o_2,
            changed: Int,
        ) {
            composer.S(819334617)
            // Only compact, track, cover, onFindLyrics and modifier are compared here. The
            // formError slot (0xc00) and the onTrackChange slot (0x30000) are never set locally.
            // The check below can therefore pass only when changed already carries them, as
            // trackEditScreen's 0x30c00 does.
            var dirty = if ((changed and 6) == 0) changed or (if (composer.g(compact)) 4 else 2) else changed
            dirty = dirty or (if (composer.h(track)) 32 else 16) or (if (composer.h(cover)) 256 else 128) or
                (if (composer.h(onFindLyrics)) 16384 else 8192) or (if (composer.f(modifier)) 1048576 else 524288)
            if ((dirty and 0x92493) == 599186 && composer.y()) {
                composer.L()
            } else {
                val modifierCompanion = e0.m_2.a
                formError.value = false
                val columnPolicy = D.r_2.a(D.i.c, e0.b_2.l, composer, 0)
                val compositeKeyHash = composer.N
                val localMap = composer.m()
                val materialized = e0.a_2.d(composer, modifier)
                val constructor = D0.i.b
                composer.T()
                if (composer.M) {
                    composer.l(constructor)
                } else {
                    composer.c0()
                }
                R.d_2.G(composer, D0.i.e, columnPolicy)
                R.d_2.G(composer, D0.i.d, localMap)
                val setCompositeKeyHash = D0.i.f
                if (composer.M || composer.H() != compositeKeyHash) {
                    A.d_2.y(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                R.d_2.G(composer, D0.i.c, materialized)
                composer.Q(-2136150018)
                val centerHorizontally: e0.e_2 = e0.b_2.n
                val empty: Z_2 = R.k_2.a
                if (!compact) {
                    val spacing = 16f
                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, spacing))
                    val coverModifier: p_2 = androidx.compose.foundation.layout.c_2.g(modifierCompanion, 150f)
                    val coverAlignment: e0.e_2 = e0.b_2.m
                    // shr 6 moves the cover slot from bits 7 to 9 down to the first slot for
                    // Rb.b_2.a. shr 12 does the same for the onFindLyrics slot passed to each
                    // button.
                    Rb.b_2.a(
                        cover, null,
                        Rb.b_2.h(coverModifier.g(HorizontalAlignElement(coverAlignment)), (composer.k(O.b0_2.a) as a0_2).c),
                        null, B0.g_2.a, 0.0f, composer, ((dirty shr 6) and 0xe) or 0x6030, 104
                    )
                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, 8f))
                    com.bumptech.glide.c_2.I(
                        onFindLyrics, 2131886297, HorizontalAlignElement(centerHorizontally), 0L, 0L, 0L, 0.0f,
                        0.0f, null, composer, (dirty shr 12) and 0xe
                    )
                    D.c_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, spacing))
                    val firstText = track.d
                    composer.Q(-2136127487)
                    val firstTrackChanged = composer.h(track)
                    var cachedFirst = composer.H()
                    if (firstTrackChanged || cachedFirst === empty) {
                        cachedFirst = u5.g_2(onTrackChange, track, 3)
                        composer.Z(cachedFirst)
                    }
                    val onFirstFieldChange = cachedFirst as c_2
                    composer.q(false)
                    z_2.a(firstText, 2131887530, 255, formError, onFirstFieldChange, false, null, composer, 3456, 96)
                    val secondText = track.c
                    composer.Q(-2136122206)
                    val secondTrackChanged = composer.h(track)
                    var cachedSecond = composer.H()
                    if (secondTrackChanged || cachedSecond === empty) {
                        cachedSecond = u5.g_2(onTrackChange, track, 4)
                        composer.Z(cachedSecond)
                    }
                    val onSecondFieldChange = cachedSecond as c_2
                    composer.q(false)
                    z_2.a(secondText, 2131886184, 255, formError, onSecondFieldChange, false, null, composer, 3456, 96)
                    val thirdText = track.u
                    // The limit for track.u is 3 when L4.m_2.c is true and 255 otherwise. The
                    // other limits passed are 255, 255, 127 and 10000.
                    val thirdLimit = if (L4.m_2.c) 3 else 255
                    composer.Q(-2136116831)
                    val thirdTrackChanged = composer.h(track)
                    var cachedThird = composer.H()
                    if (thirdTrackChanged || cachedThird === empty) {
                        cachedThird = u5.g_2(onTrackChange, track, 0)
                        composer.Z(cachedThird)
                    }
                    val onThirdFieldChange = cachedThird as c_2
                    composer.q(false)
                    z_2.a(thirdText, 2131886145, thirdLimit, formError, onThirdFieldChange, false, null, composer, 3072, 96)
                    val fourthText = track.v
                    composer.Q(-2136112191)
                    val fourthTrackChanged = composer.h(track)
                    var cachedFourth = composer.H()
                    if (fourthTrackChanged || cachedFourth === empty) {
                        cachedFourth = u5.g_2(onTrackChange, track, 1)
                        composer.Z(cachedFourth)
                    }
                    val onFourthFieldChange = cachedFourth as c_2
                    composer.q(false)
                    z_2.a(fourthText, 2131886578, 127, formError, onFourthFieldChange, false, null, composer, 3456, 96)
                }
                composer.q(false)
                com.bumptech.glide.c_2.I(
                    onFindLyrics, 2131886544, HorizontalAlignElement(centerHorizontally), 0L, 0L, 0L, 0.0f, 0.0f,
                    null, composer, (dirty shr 12) and 0xe
                )
                val lyricsText = track.B
                composer.Q(-2136102526)
                val lyricsTrackChanged = composer.h(track)
                var cachedLyrics = composer.H()
                if (lyricsTrackChanged || cachedLyrics === empty) {
                    cachedLyrics = u5.g_2(onTrackChange, track, 2)
                    composer.Z(cachedLyrics)
                }
                val onLyricsChange = cachedLyrics as c_2
                composer.q(false)
                z_2.a(lyricsText, 2131886830, 10000, formError, onLyricsChange, false, null, composer, 200064, 64)
                composer.q(true)
            }
            val restartScope: k0_2? = composer.s()
            if (restartScope != null) {
                restartScope.d = u5.h_2(compact, track, cover, formError, onFindLyrics, onTrackChange, modifier, changed)
            }
        }

        /**
         * Holds the screen state in composer slots. That state is an editable copy of track, the
         * discard dialog flag, the cover, formError, two message flags, and a layout flag fed by a
         * view tree observer listener. Back presses go through h5.i, which receives track,
         * onCancel, the edited copy and the dialog flag. The save button's colours depend on
         * whether the edited copy differs from track with no form error, and long and short
         * messages are shown one at a time.
         */
        fun trackEditScreen(
            track: m5.c_2,
            compact: Boolean,
            onSave: c_2,
            onCancel: Wa.a_2,
            onFindLyrics: Wa.a_2,
            composer: R.o_2,
            changed: Int,
        ) {
            composer.S(1872448481)
            val dirty = changed or (if (composer.h(track)) 4 else 2) or (if (composer.g(compact)) 32 else 16) or
                (if (composer.h(onSave)) 256 else 128) or (if (composer.h(onCancel)) 2048 else 1024) or
                (if (composer.h(onFindLyrics)) 16384 else 8192)
            // Same five-slot check as in messagePopup. The body is left out only when every
            // argument's slot holds its low bit and composer.y() is true.
            if ((dirty and 0x2493) == 9362 && composer.y()) {
                composer.L()
            } else {
                composer.Q(-3059858)
                var cachedTrack = composer.H()
                val empty: Z_2 = R.k_2.a
                val policy = Z_2.e
                // The edited copy is seeded from track only while the slot is empty. A different
                // track passed on a later run does not replace the copy, but the comparisons below
                // use the new track.
                if (cachedTrack === empty) {
                    cachedTrack = R.d_2.z(track, policy)
                    composer.Z(cachedTrack)
                }
                val editedTrack = cachedTrack as R.Y_2
                var cachedDialog = A.d_2.n(composer, false, -3057842)
                if (cachedDialog === empty) {
                    cachedDialog = R.d_2.z(false, policy)
                    composer.Z(cachedDialog)
                }
                val discardDialogVisible = cachedDialog as R.Y_2
                composer.q(false)
                // The cover state is likewise seeded once from the resource drawable, and this
                // function only reads it.
                val defaultCover: q0.c_2 = v0.c_2.D(2131230910, composer)
                composer.Q(-3054219)
                var cachedCover = composer.H()
                if (cachedCover === empty) {
                    cachedCover = R.d_2.z(defaultCover, policy)
                    composer.Z(cachedCover)
                }
                val coverState: O0_2 = cachedCover as R.Y_2
                var cachedError = A.d_2.n(composer, false, -3052242)
                if (cachedError === empty) {
                    cachedError = R.d_2.z(false, policy)
                    composer.Z(cachedError)
                }
                val formError = cachedError as R.Y_2
                var cachedLongMessage = A.d_2.n(composer, false, -3050322)
                if (cachedLongMessage === empty) {
                    cachedLongMessage = R.d_2.z(false, policy)
                    composer.Z(cachedLongMessage)
                }
                val longMessageVisible = cachedLongMessage as R.Y_2
                var cachedShortMessage = A.d_2.n(composer, false, -3048370)
                if (cachedShortMessage === empty) {
                    cachedShortMessage = R.d_2.z(false, policy)
                    composer.Z(cachedShortMessage)
                }
                val shortMessageVisible = cachedShortMessage as R.Y_2
                composer.q(false)
                composer.Q(645824792)
                composer.Q(-1112034741)
                var cachedLayoutState = composer.H()
                if (cachedLayoutState === empty) {
                    cachedLayoutState = R.d_2.z(false, policy)
                    composer.Z(cachedLayoutState)
                }
                val globalLayoutState = cachedLayoutState as R.Y_2
                composer.q(false)
                val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
                val viewTreeObserver = view.viewTreeObserver
                composer.Q(-1112029369)
                val observerChanged = composer.h(view) or composer.h(viewTreeObserver)
                var cachedListener = composer.H()
                if (observerChanged || cachedListener === empty) {
                    // The b5.f_2 lambda is rebuilt when the view or its ViewTreeObserver changes,
                    // and it is registered with R.G_2.a keyed on that observer. It receives
                    // globalLayoutState, whose value then keys the u5.j_2 effect started through
                    // R.G_2.c.
                    cachedListener = b5.f_2(viewTreeObserver, globalLayoutState, view)
                    composer.Z(cachedListener)
                }
                val listenerEffect = cachedListener as c_2
                composer.q(false)
                R.G_2.a(viewTreeObserver, listenerEffect, composer)
                composer.q(false)
                val layoutFlag = globalLayoutState.value as Boolean
                composer.Q(-3044351)
                val layoutStateChanged = composer.f(globalLayoutState)
                var cachedLayoutEffect = composer.H()
                if (layoutStateChanged || cachedLayoutEffect === empty) {
                    cachedLayoutEffect = u5.j_2(globalLayoutState, longMessageVisible, shortMessageVisible, null)
                    composer.Z(cachedLayoutEffect)
                }
                val layoutEffect = cachedLayoutEffect as e_2
                composer.q(false)
                R.G_2.c(composer, layoutEffect, layoutFlag)
                composer.Q(-3040059)
                val trackChanged = composer.h(track)
                // cancelBits holds onCancel's slot. 2048 is its high bit, and it decides the
                // rebuild of both the back handler and the dialog's dismiss lambda.
                val cancelBits = dirty and 0x1c00
                val backChanged = trackChanged or (cancelBits == 2048)
                var cachedBack = composer.H()
                if (backChanged || cachedBack === empty) {
                    cachedBack = h5.i(track, onCancel, editedTrack, discardDialogVisible)
                    composer.Z(cachedBack)
                }
                val onBack = cachedBack as Wa.a_2
                composer.q(false)
                H4.s_2.b(false, onBack, composer, 0)
                composer.Q(-3036800)
                // The dialog is composed only while discardDialogVisible is true. Its g5.d_2
                // confirm lambda receives formError, onSave, the edited copy, the long message
                // flag and the dialog flag, and it is rebuilt when onSave's slot holds 256.
                if (discardDialogVisible.value as Boolean) {
                    composer.Q(-3034672)
                    val saveChanged = (dirty and 0x380) == 256
                    var cachedConfirm = composer.H()
                    if (saveChanged || cachedConfirm === empty) {
                        val confirm = g5.d_2(formError, onSave, editedTrack, longMessageVisible, discardDialogVisible)
                        composer.Z(confirm)
                        cachedConfirm = confirm
                    }
                    val onConfirm = cachedConfirm as Wa.a_2
                    composer.q(false)
                    composer.Q(-3027878)
                    val cancelChanged = cancelBits == 2048
                    var cachedDismiss = composer.H()
                    if (cancelChanged || cachedDismiss === empty) {
                        cachedDismiss = S_2(onCancel, 1)
                        composer.Z(cachedDismiss)
                    }
                    val onDismissDialog = cachedDismiss as Wa.a_2
                    composer.q(false)
                    H4.s_2.c(onConfirm, onDismissDialog, composer, 0)
                }
                composer.q(false)
                val modifierCompanion = e0.m_2.a
                val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                val topColor = (U5.m_2.n.value as l0.s_2).a
                val top = l0.s_2(topColor)
                val transparent = l0.s_2.b
                // The T_2 background receives two colours: the current U5.m_2.n colour first, then
                // l0.s_2.b.
                val gradientColors = Ma.m_2.R(arrayOf(top, l0.s_2(transparent)))
                val background: p_2 = androidx.compose.foundation.a_2.a(fillMaxSize, T_2(gradientColors), null, 6)
                composer.Q(-3014129)
                var cachedPointerHandler = composer.H()
                if (cachedPointerHandler === empty) {
                    cachedPointerHandler = u5.k_2(longMessageVisible, shortMessageVisible, null)
                    composer.Z(cachedPointerHandler)
                }
                val pointerHandler = cachedPointerHandler as e_2
                composer.q(false)
                val rootModifier: p_2 = x0.v_2.a(background, Unit, pointerHandler)
                val topStart: g_2 = e0.b_2.a
                val boxPolicy = D.n_2.e(topStart, false)
                val compositeKeyHash = composer.N
                val localMap = composer.m()
                val materialized = e0.a_2.d(composer, rootModifier)
                val constructor = D0.i.b
                composer.T()
                if (composer.M) {
                    composer.l(constructor)
                } else {
                    composer.c0()
                }
                val setMeasurePolicy = D0.i.e
                R.d_2.G(composer, setMeasurePolicy, boxPolicy)
                val setLocalMap = D0.i.d
                R.d_2.G(composer, setLocalMap, localMap)
                val setCompositeKeyHash = D0.i.f
                if (composer.M || composer.H() != compositeKeyHash) {
                    A.d_2.y(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                val setModifier = D0.i.c
                R.d_2.G(composer, setModifier, materialized)
                // Two nested layout nodes share the same constructor and setters. The inner node
                // applies e0.a_2.b with D.b0_2(3) to a fresh modifier, and both nodes stay open
                // until the two q(true) calls at the end.
                val innerModifier: p_2 = e0.a_2.b(modifierCompanion, D.b0_2(3))
                val innerPolicy = D.n_2.e(topStart, false)
                val innerKeyHash = composer.N
                val innerLocalMap = composer.m()
                val innerMaterialized = e0.a_2.d(composer, innerModifier)
                composer.T()
                if (composer.M) {
                    composer.l(constructor)
                } else {
                    composer.c0()
                }
                R.d_2.G(composer, setMeasurePolicy, innerPolicy)
                R.d_2.G(composer, setLocalMap, innerLocalMap)
                if (composer.M || composer.H() != innerKeyHash) {
                    A.d_2.y(innerKeyHash, composer, innerKeyHash, setCompositeKeyHash)
                }
                R.d_2.G(composer, setModifier, innerMaterialized)
                val boxScope = androidx.compose.foundation.layout.a_2.a
                val currentTrack = editedTrack.value as m5.c_2
                val currentCover = coverState.value as q0.c_2
                composer.Q(1996371710)
                var cachedTrackChange = composer.H()
                if (cachedTrackChange === empty) {
                    cachedTrackChange = R5.g_2(editedTrack, 12)
                    composer.Z(cachedTrackChange)
                }
                val onTrackChange = cachedTrackChange as c_2
                composer.q(false)
                val horizontalPadding = 24f
                // In the flags, shr 3 moves compact from the second slot to the first, 0xe000
                // keeps onFindLyrics in place, and 0x30c00 fills the formError and onTrackChange
                // slots. The modifier starts from fillMaxSize, applies b_2.h and b_2.j with 24 and
                // 80, and then wraps the result with Wb.g_2.H.
                trackEditFields(
                    compact, currentTrack, currentCover, formError, onFindLyrics, onTrackChange,
                    Wb.g_2.H(
                        androidx.compose.foundation.layout.b_2.j(
                            androidx.compose.foundation.layout.b_2.h(fillMaxSize, horizontalPadding, 0.0f, 2),
                            0.0f, horizontalPadding, 0.0f, 80f, 5
                        ),
                        Wb.g_2.y(composer), false, 14
                    ),
                    composer,
                    ((dirty shr 3) and 0xe) or 0x30c00 or (0xe000 and dirty)
                )
                composer.Q(1996392875)
                val containerColor: Long
                // The O.t_2 colours are used only when there is no form error and the edited copy
                // is not equal to track (compared with equals). Otherwise the button gets
                // U5.m_2.a() and l0.s_2.c.
                if (!(formError.value as Boolean) && editedTrack.value != track) {
                    containerColor = (composer.k(O.t_2.a) as O.r_2).a
                } else {
                    containerColor = U5.m_2.a()
                }
                composer.q(false)
                composer.Q(1996399196)
                val contentColor = if (!(formError.value as Boolean) && editedTrack.value != track) {
                    (composer.k(O.t_2.a) as O.r_2).b
                } else {
                    l0.s_2.c
                }
                composer.q(false)
                val buttonColors: O.a_2 = O.b_2.a(containerColor, contentColor, composer, 12)
                val buttonModifier: p_2 = androidx.compose.foundation.layout.b_2.f(boxScope.a(modifierCompanion, e0.b_2.i), horizontalPadding)
                composer.Q(1996381864)
                // The U5.o_2 save handler is rebuilt when track changes or when onSave's slot
                // holds 256.
                val saveClickChanged = composer.h(track) or ((dirty and 0x380) == 256)
                var cachedSaveClick = composer.H()
                if (saveClickChanged || cachedSaveClick === empty) {
                    val saveClick = U5.o_2(formError, track, onSave, longMessageVisible, editedTrack, shortMessageVisible, 1)
                    composer.Z(saveClick)
                    cachedSaveClick = saveClick
                }
                val onSaveClick = cachedSaveClick as Wa.a_2
                composer.q(false)
                W_2.a(onSaveClick, buttonModifier, false, null, buttonColors, null, null, null, u5.b_2.a, composer, 805306368, 492)
                // The long message takes precedence: when both flags are true, only the long one
                // is shown, with c0_2.Long. Each branch caches its own unnamed.m_2 dismiss lambda
                // once.
                if (longMessageVisible.value as Boolean) {
                    composer.Q(1759193991)
                    val message = Aa.k_2.J(2131886237, composer)
                    val duration = c0_2.Long
                    composer.Q(1996415075)
                    var cachedMessageDismiss = composer.H()
                    if (cachedMessageDismiss === empty) {
                        cachedMessageDismiss = unnamed.m_2(longMessageVisible, 9)
                        composer.Z(cachedMessageDismiss)
                    }
                    val onMessageDismiss = cachedMessageDismiss as Wa.a_2
                    composer.q(false)
                    J3.b_2.d(message, duration, onMessageDismiss, null, null, composer, 3462, 24)
                    composer.q(false)
                } else if (shortMessageVisible.value as Boolean) {
                    composer.Q(1759396855)
                    val message = Aa.k_2.J(2131887153, composer)
                    val duration = c0_2.Short
                    composer.Q(1996421924)
                    var cachedMessageDismiss = composer.H()
                    if (cachedMessageDismiss === empty) {
                        cachedMessageDismiss = unnamed.m_2(shortMessageVisible, 10)
                        composer.Z(cachedMessageDismiss)
                    }
                    val onMessageDismiss = cachedMessageDismiss as Wa.a_2
                    composer.q(false)
                    J3.b_2.d(message, duration, onMessageDismiss, c5.g_2.INFO, null, composer, 28038, 16)
                    composer.q(false)
                } else {
                    composer.Q(1759613080)
                    composer.q(false)
                }
                composer.q(true)
                composer.q(true)
            }
            val restartScope: k0_2? = composer.s()
            if (restartScope != null) {
                restartScope.d = u5.i(track, compact, onSave, onCancel, onFindLyrics, changed)
            }
        }

        fun setBooleanState(state: R.Y_2, value: Boolean) {
            state.value = value
        }

        /**
         * Emits a single layout node with measure policy c1.f_2.b and runs content inside it.
         */
        fun simpleLayout(modifier: p_2, content: b_2, composer: R.o_2, changed: Int) {
            composer.S(-1177876616)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.f(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.h(content)) 32 else 16)
            }
            if ((dirty and 0x13) == 18 && composer.y()) {
                composer.L()
            } else {
                val measurePolicy: c1.f_2 = c1.f_2.b
                val compositeKeyHash = composer.N
                val localMap = composer.m()
                val materialized = e0.a_2.d(composer, modifier)
                val constructor = D0.i.b
                // Only the content slot survives this arithmetic. (dirty shr 3) and 0xe moves it
                // to bits 1 to 3, shl 6 with 0x380 keeps just those bits, and the shr 6 at the
                // call undoes the shift, while the modifier bits, 0x180 and 6 are masked or
                // shifted away. Example: content flag 32 in dirty gives 4, 4 shl 6 is 256, and
                // content is called with 4.
                val layoutChanged = (((((dirty shl 3) and 0x70) or (((dirty shr 3) and 0xe) or 0x180)) shl 6) and 0x380) or 6
                composer.T()
                if (composer.M) {
                    composer.l(constructor)
                } else {
                    composer.c0()
                }
                R.d_2.G(composer, D0.i.e, measurePolicy)
                R.d_2.G(composer, D0.i.d, localMap)
                val setCompositeKeyHash = D0.i.f
                if (composer.M || composer.H() != compositeKeyHash) {
                    A.d_2.y(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                R.d_2.G(composer, D0.i.c, materialized)
                content.invoke(composer, (layoutChanged shr 6) and 0xe)
                composer.q(true)
            }
            val restartScope: k0_2? = composer.s()
            if (restartScope != null) {
                restartScope.d = H.k_2(modifier, content, changed, 5)
            }
        }

        /**
         * Accepts indices from 0 to size - 1, so an empty list rejects every index. Example: with
         * size 3, index 2 is accepted, while 3 and -1 throw IndexOutOfBoundsException.
         */
        fun checkElementIndex(index: Int, list: List<*>) {
            val size = list.size
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    A.d_2.q(index, size, "Index ", " is out of bounds. The list has ", " elements.")
                )
            }
        }

        /**
         * The checks run in this order. fromIndex > toIndex throws IllegalArgumentException before
         * any bounds test; then a negative fromIndex, and then a toIndex past size, throw
         * IndexOutOfBoundsException. Equal indices and toIndex == size are accepted, so the range
         * is half-open. A negative toIndex is caught by the fromIndex < 0 check, since fromIndex
         * is then no larger. Example with size 3: (2, 1) gives IllegalArgumentException, (-2, -1)
         * and (0, 4) give IndexOutOfBoundsException, and (3, 3) passes.
         */
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            if (fromIndex > toIndex) {
                throw IllegalArgumentException(
                    A.d_2.q(fromIndex, toIndex, "Indices are out of order. fromIndex (", ") is greater than toIndex (", ").")
                )
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException(K.e_2.l(fromIndex, "fromIndex (", ") is less than 0."))
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is more than than the list size (" + size + ")")
            }
        }

        /**
         * With start < end and not reversed: a position at or after start returns position -
         * start; a smaller position below end - start returns itself; anything else returns 0.
         * When reversed, the two tests swap: a position below end - start returns itself, then
         * position >= start returns position - start, otherwise end - start. With start >= end,
         * reversed gives 0 and otherwise end - start, which is zero or negative. Example with
         * start 2 and end 5: position 4 gives 2 and position 1 gives 1, either way.
         */
        fun shiftIndex(position: Int, start: Int, end: Int, reversed: Boolean): Int {
            if (start < end) {
                if (if (!reversed) start <= position else end - start > position) {
                    return if (reversed) position else position - start
                }
                if (if (reversed) start <= position else end - start > position) {
                    return if (!reversed) position else position - start
                }
                if (!reversed) {
                    return 0
                }
            } else if (reversed) {
                return 0
            }
            return end - start
        }

        fun createFrom(source: hb.K_2): d1.k_2 {
            return Wb.g_2.q(u_2(source, 11))
        }

        // 2 = visible, 3 = gone, 4 = invisible or fully transparent.
        fun visibilityStateOf(view: View): Int {
            // Alpha 0 alone yields 4 only when visibility is VISIBLE (0); a GONE view with alpha 0
            // still gives 3. INVISIBLE (4) keeps 4, and any visibility other than 0, 4 or 8 throws
            // IllegalArgumentException.
            val alpha = view.alpha
            var state = 4
            if (alpha != 0.0f || view.visibility != 0) {
                val visibility = view.visibility
                if (visibility != 0) {
                    if (visibility != 4) {
                        if (visibility != 8) {
                            throw IllegalArgumentException(K.e_2.k(visibility, "Unknown visibility "))
                        }
                        state = 3
                    }
                } else {
                    state = 2
                }
            }
            return state
        }

        /**
         * Returns at once when no change in the current list has d set, which includes an empty
         * list. Otherwise it suspends on scope.a with the Final pass and tests the list that comes
         * back. This repeats until a list has no change with d set.
         */
        suspend fun awaitAllPointersUp(scope: x0.y_2) {
            var changes = scope.f.r.a as List<*>
            while (true) {
                var pressed = false
                for (index in 0 until changes.size) {
                    if ((changes[index] as x0.p_2).d) {
                        pressed = true
                        break
                    }
                }
                if (!pressed) {
                    return
                }
                changes = (scope.a(x0.h_2.Final) as x0.g_2).a as List<*>
            }
        }

        /**
         * The caller's coroutine context is captured before the call. It is passed with block to
         * B.b0_2, and the result goes to scope.r0.
         */
        suspend fun runInPointerScope(scope: A_2, block: e_2) {
            val context: CoroutineContext = coroutineContext
            scope.r0(B.b0_2(context, block, null))
        }

        /**
         * Only titles of exactly two characters are looked up, and unlike localizeTitle the key is
         * not lowercased. A null context, B0_2.t returning false, a missing entry, or an id of 0
         * or less all return title unchanged. Otherwise the string for that resource id is
         * returned. The map value is cast to Int?, so a value that is not an Int throws
         * ClassCastException.
         */
        fun localizeShortTitle(title: String): String {
            var result = title
            if (!j_2.j0(title) && title.length == 2) {
                val context: Context? = BaseApplication.o
                if (context != null) {
                    if (B0_2.t(context)) {
                        val resId = y0_2.g().get(title) as Int?
                        if (resId != null && resId > 0) {
                            result = context.getString(resId)
                        }
                    }
                }
            }
            return result
        }

        /**
         * Lists with fewer than two elements count as horizontal. For longer lists, each
         * consecutive pair of K0.m_2 nodes yields one k0.c_2. Ya.a_2.b builds it from the absolute
         * differences of k0.c_2.d and k0.c_2.e over the nodes' e().a() values. These are summed
         * with k0.c_2.i. The result is true only when the e part of the sum is strictly below its
         * d part, so a tie gives false. With exactly two nodes, the single difference is used
         * directly, and an element that is not a K0.m_2 throws ClassCastException.
         */
        fun isMostlyHorizontal(list: ArrayList<*>): Boolean {
            val size = list.size
            if (size < 2) {
                return true
            }
            val distances: List<*>
            if (list.size != 0 && list.size != 1) {
                val deltas = ArrayList<Any?>()
                distances = deltas
                var previous = list[0]
                val lastIndex = Ma.m_2.Q(list)
                var index = 0
                while (index < lastIndex) {
                    index++
                    val current = list[index]
                    val node = current as K0.m_2
                    val previousNode = previous as K0.m_2
                    val delta = Ya.a_2.b(
                        Math.abs(k0.c_2.d(previousNode.e().a()) - k0.c_2.d(node.e().a())),
                        Math.abs(k0.c_2.e(previousNode.e().a()) - k0.c_2.e(node.e().a()))
                    )
                    deltas.add(k0.c_2(delta))
                    previous = current
                }
            } else {
                distances = Ma.v_2.a as List<*>
            }
            val total: Long
            if (distances.size == 1) {
                total = (Ma.l_2.g0(distances) as k0.c_2).a
            } else {
                if (distances.isEmpty()) {
                    throw UnsupportedOperationException("Empty collection can't be reduced.")
                }
                var accumulator = Ma.l_2.g0(distances)
                val lastIndex = Ma.m_2.Q(distances)
                if (1 <= lastIndex) {
                    var index = 1
                    while (true) {
                        val next = (distances[index] as k0.c_2).a
                        accumulator = k0.c_2(k0.c_2.i((accumulator as k0.c_2).a, next))
                        if (index == lastIndex) {
                            break
                        }
                        index++
                    }
                }
                total = (accumulator as k0.c_2).a
            }
            val horizontal = k0.c_2.d(total)
            return k0.c_2.e(total) < horizontal
        }

        /**
         * Accepts 2 through 36 inclusive. 1 and 37 both throw IllegalArgumentException.
         */
        fun checkRadix(radix: Int) {
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException(
                    l2.d0_2.A(radix, "radix ", " was not in valid range ").append(cb.g_2(2, 36, 1)).toString()
                )
            }
        }

        /**
         * All four bounds are inclusive: rect.a <= x <= rect.c and rect.b <= y <= rect.d. So a
         * point exactly at x == rect.c or y == rect.d counts. If rect.a exceeds rect.c or rect.b
         * exceeds rect.d, no point can match.
         */
        fun containsPoint(rect: k0.d_2, x: Float, y: Float): Boolean {
            val left = rect.a
            return x <= rect.c && left <= x && y <= rect.d && rect.b <= y
        }

        /**
         * Finds the first content provider for the LOAD_EMOJI_FONT action whose app has the system
         * flag. It collects that package's signatures as byte arrays into one certificate set. It
         * then builds a w1.d_2 from the provider's authority and package with the query
         * emojicompat-emoji-font. If no provider matches, or a NameNotFoundException occurs while
         * reading signatures, the result is null. The helper variant depends on whether the API
         * level is 28 or higher.
         */
        fun createEmojiFontConfig(context: Context): O1.s_2? {
            val helper: A6.a_2 = if (Build.VERSION.SDK_INT >= 28) O1.c_2(22) else A6.a_2(22)
            val packageManager = context.packageManager
            z_2.o(packageManager, "Package manager required to locate emoji font provider")
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val iterator = packageManager.queryIntentContentProviders(intent, 0).iterator()
            var provider: ProviderInfo? = null
            while (iterator.hasNext()) {
                // Results without providerInfo are skipped instead of failing.
                val info = iterator.next().providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // Only a provider from a system app is accepted.
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    provider = info
                    break
                }
            }
            val fontRequest: w1.d_2?
            if (provider != null) {
                fontRequest = try {
                    val authority = provider.authority
                    val packageName = provider.packageName
                    val signatures = helper.s(packageManager, packageName)
                    val certificates = ArrayList<Any?>()
                    for (signature in signatures) {
                        certificates.add(signature.toByteArray())
                    }
                    val certificateSets = Collections.singletonList(certificates)
                    // All signatures go into a single list inside singletonList, so together they
                    // form one set.
                    w1.d_2(authority, certificateSets, packageName, "emojicompat-emoji-font")
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                fontRequest = null
            }
            return if (fontRequest != null) O1.s_2(O1.r_2(context, fontRequest)) else null
        }

        /**
         * Case-insensitive equality compares upper cases, then the lower cases of those upper
         * cases. This catches pairs such as the Kelvin sign U+212A and 'k': their upper cases
         * differ, but both lowercase to 'k'.
         */
        fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val firstUpper = Character.toUpperCase(first)
            val secondUpper = Character.toUpperCase(second)
            return firstUpper == secondUpper || Character.toLowerCase(firstUpper) == Character.toLowerCase(secondUpper)
        }

        /**
         * The class and the field are looked up only on the first call. If either is missing, this
         * call and every later call return silently. Field.get throws IllegalArgumentException for
         * a cache that is not an instance of that class, and NullPointerException for null;
         * neither is caught. Only IllegalAccessException is swallowed, which leaves nothing
         * cleared. A field value that is not a LongSparseArray throws ClassCastException.
         */
        fun flushThemedResourceCache(cache: Any?) {
            if (!cacheClassChecked) {
                try {
                    themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache")
                } catch (e: ClassNotFoundException) {
                }
                cacheClassChecked = true
            }
            val cacheClass = themedResourceCacheClass ?: return
            if (!unthemedEntriesFieldChecked) {
                try {
                    val field = cacheClass.getDeclaredField("mUnthemedEntries")
                    unthemedEntriesField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                }
                unthemedEntriesFieldChecked = true
            }
            val entriesField = unthemedEntriesField ?: return
            var entries: LongSparseArray<*>? = null
            try {
                entries = entriesField.get(cache) as LongSparseArray<*>?
            } catch (e: IllegalAccessException) {
            }
            entries?.clear()
        }

        /**
         * Tries getThemedDrawable while composeDrawableEnabled is true. A NoClassDefFoundError
         * turns that path off for later calls and falls through. An IllegalStateException is
         * rethrown when both contexts share a package name, and is otherwise handled by
         * o1.b_2.getDrawable. A Resources.NotFoundException falls through. The fallthrough calls
         * Resources.getDrawable on targetContext, using targetContext's own theme when theme is
         * null.
         */
        fun loadDrawable(context: Context, targetContext: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            try {
                if (composeDrawableEnabled) {
                    return getThemedDrawable(targetContext, resId, theme)
                }
            } catch (e: NoClassDefFoundError) {
                composeDrawableEnabled = false
            } catch (e: IllegalStateException) {
                if (context.packageName == targetContext.packageName) {
                    throw e
                }
                return o1.b_2.getDrawable(targetContext, resId)
            } catch (e: Resources.NotFoundException) {
            }
            val resolvedTheme = theme ?: targetContext.theme
            val resources = targetContext.resources
            return resources.getDrawable(resId, resolvedTheme)
        }
    }

    /**
     * The buffer's e must be at position 0, be backed by an array, and have array offset 0. That
     * condition goes to h2.j_2.d before the same buffer and its e are handed to the abstract
     * decode.
     */
    open fun decode(buffer: M2.a_2): Metadata? {
        val data: ByteBuffer = buffer.e
        h2.j_2.d(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
        return decode(buffer, data)
    }

    /**
     * Implementations receive the buffer together with its e. When called through the one-argument
     * decode, that e has already passed its check.
     */
    abstract fun decode(buffer: M2.a_2, data: ByteBuffer): Metadata?
}
