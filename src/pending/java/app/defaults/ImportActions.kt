package app.defaults

import app.ads.AdDialog

internal class ImportActions(
    private val captured: PlaylistImportModel,
    private val callback: () -> Unit
) : (R.o_2, Int) -> Unit {

    // Recomposes the dialog with the forced change flag set
    override fun invoke(
        composer: R.o_2,
        changed: Int
    ) {
        // The incoming changed value is unused; R.d_2.J(1) is always passed instead.
        AdDialog(captured, callback, composer, R.d_2.J(1))
    }
}
