/*
 * Supplies the fragment's activity view-model store (kind 0), creation extras (kind 1) or, for any
 * other kind, its default factory.
 */
package app.theme

import com.at.ui.themes.ThemeFragment

class ActivityStoreProvider(
    val fragment: ThemeFragment,
    val kind: Int
) : () -> Any {
    override operator fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
