/*
 * Draws a text-entry panel. A box filled with the title brush holds a column, spaced by 20, that
 * stacks a heading, an outlined text field bound to textState, and a button whose content lambda
 * is built from subtitle. Layout nodes are emitted by hand: each opens with startReusableNode and
 * closes with end(true) in reverse order. Typing writes through a remembered StateSetter into
 * textState, and the button hands onDismiss and that state to a remembered ListCallback.
 */
package app.ui.dialog

import app.dialog.StateSetter
import fonts.FontWeights
import graphics.BackgroundBrush
import graphics.Color2
import app.compose.PromptFinisher
import input.TextFieldLabelState
import labels.LabelLambda
import lambdas.ComposableLambdaKt
import layout.BoxPolicies
import layout.ColumnKt
import layout.SpacedByArrangement
import app.ui.clicks.ListCallback
import material.ButtonDefaults
import material.ButtonKt
import material.OutlinedTextFieldKt
import material.TextFieldDefaults
import material.TextKt
import app.layout.ComposeUiNodeDefaults
import app.layout.ComposeNodeSetter
import R.Composer
import R.ConstantHolder
import R.MutableValueHolder
import shapes.ShapesKt
import support.ComposableLambda
import text.TextStyle
import ui.Alignment
import ui.ComposedModifierKt
import ui.ModifierCompanion
import app.ui.support.UiHelpers

class TextFieldContentLambda(
    val title: BackgroundBrush,
    val text: String,
    val onDismiss: (String) -> Unit,
    val textState: MutableValueHolder<String>,
    val label: String,
    val subtitle: String)
    : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer: Composer = p1 as Composer
        val changedInstance: Int = (p2 as Number).toInt()
        // Skips everything only when the flags and 3 equal 2 and the composer can skip; then
        // neither node is opened, so no end calls are owed.
        if ((changedInstance and 0x3) == 0x2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // Box with background and padding
            val boxAlignment = Alignment.boxAlignment
            val modifierCompanion = ModifierCompanion.instance
            val boxModifier = androidx.compose.foundation.layout.b_2.f(
                androidx.compose.foundation.a_2.a(modifierCompanion, title, null, 6), 24)
            val boxPolicy = BoxPolicies.measurePolicy(boxAlignment, false)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocalMap = composer.currentLocalMap()
            val boxMaterialized = ComposedModifierKt.materialize(composer, boxModifier)
            val factory = ComposeUiNodeDefaults.factory
            composer.startReusableNode()
            // While inserting, a new node is created from the shared factory; on recomposition the
            // existing node at this position is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNodeDefaults.setMeasurePolicy
            // The setters run in the order measure policy, local map, key hash, modifier, and the
            // column repeats the same order.
            ComposeNodeSetter.set(composer, setMeasurePolicy, boxPolicy)
            val setLocalMap = ComposeUiNodeDefaults.setLocalMap
            ComposeNodeSetter.set(composer, setLocalMap, boxLocalMap)
            val setKeyHash = ComposeUiNodeDefaults.setCompositeKeyHash
            // The key hash is written only on insert or when the remembered value differs from the
            // current compound key hash.
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                PromptFinisher.applyKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNodeDefaults.setModifier
            ComposeNodeSetter.set(composer, setModifier, boxMaterialized)

            // Column with spaced children
            val columnAlignment = Alignment.columnAlignment
            val spacing = 20
            val columnPolicy = ColumnKt.measurePolicy(SpacedByArrangement(spacing), columnAlignment, composer, 54)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocalMap = composer.currentLocalMap()
            // The column gets the plain modifier companion, so it adds no background or padding of
            // its own.
            val columnMaterialized = ComposedModifierKt.materialize(composer, modifierCompanion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            ComposeNodeSetter.set(composer, setMeasurePolicy, columnPolicy)
            ComposeNodeSetter.set(composer, setLocalMap, columnLocalMap)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                PromptFinisher.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            ComposeNodeSetter.set(composer, setModifier, columnMaterialized)

            val color = Color2.foreground
            val fontSize = UiHelpers.sp(18)
            val fontWeight = FontWeights.title
            // The heading uses an 18 sp size and the title weight; its color is passed separately
            // to TextKt.text.
            val textStyle = TextStyle(0L, fontSize, fontWeight, 0L, 3, 0L, 16744409)
            val modifierH = androidx.compose.foundation.layout.b_2.h(modifierCompanion, 8f, 0f, 2)
            TextKt.text(text, modifierH, color, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 432, 65528)

            val state: MutableValueHolder<String> = textState
            val stateString: String = state.value
            val textFieldLabelState = TextFieldLabelState(123)
            val modifierWeight = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1f)
            // The field text is the foreground color at 16 sp. The field colors use that color at
            // 0.1 alpha for two slots and 0.7 alpha for another.
            val textStyle2 = TextStyle(color, UiHelpers.sp(16), null, 0L, 0, 0L, 16777212)
            val textFieldColors = TextFieldDefaults.colors(
                0L, 0L,
                Color2.withAlpha(color, 0.1f),
                Color2.withAlpha(color, 0.1f),
                color,
                color,
                Color2.withAlpha(color, 0.7f),
                0L, 0L, composer, 2147477199)
            composer.startReplaceGroup(500146978)
            var onValueChange: Any? = composer.rememberedValue()
            val empty = ConstantHolder.empty
            // The value-change setter is stored once, when the slot is empty, with no changed
            // check, so it keeps the holder captured on the first pass.
            if (onValueChange === empty) {
                onValueChange = StateSetter(state, 13)
                composer.updateRememberedValue(onValueChange)
            }
            composer.end(false)
            // The field shows state.value as read on this pass, and its label slot gets a
            // remembered ComposableLambda built from label.
            OutlinedTextFieldKt.outlinedTextField(
                stateString, onValueChange as (String) -> Unit, modifierWeight, false, textStyle2, null,
                ComposableLambdaKt.remember(609841452, ComposableLambda(label, 5), composer),
                null, textFieldLabelState, null, 0, 0, null, textFieldColors, composer, 12779952, 4161368)

            val shape = ShapesKt.roundedShape(50)
            val buttonColors = ButtonDefaults.buttonColors(Color2.withAlpha(color, 0.2f), 0L, composer, 14)
            // The button size comes from c_2.j(120) wrapped by c_2.c with 48. Its fill is the
            // foreground at 0.2 alpha and its shape is roundedShape(50).
            val buttonModifier = androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.j(120), 48)
            composer.startReplaceGroup(500178127)
            val callback = onDismiss
            // The click handler captures onDismiss and state, but only a change to onDismiss
            // rebuilds it.
            val changed = composer.changed(callback)
            var onClick: Any? = composer.rememberedValue()
            if (changed || onClick === empty) {
                onClick = ListCallback(10, callback, state)
                composer.updateRememberedValue(onClick)
            }
            composer.end(false)
            ButtonKt.button(
                onClick as () -> Unit, buttonModifier, false,
                shape, buttonColors, null, null, null,
                ComposableLambdaKt.remember(601358051, LabelLambda(subtitle, 2), composer),
                composer, 805306416, 484)
            // The first end closes the column node and the second closes the box; dropping either
            // would leave a node open and misalign the composer's groups.
            composer.end(true)
            composer.end(true)
        }
        return Unit
    }
}
