package app.defaults

internal class StateChangeNotifier(
    private val onDone: () -> Unit,
    private val state: R.Y_2<*>
) {
    suspend fun invokeSuspend() {
        // Notify once the import has finished, successfully or not
        if (state.value is SucceededResult || state.value is FailedResult) {
            // Fires again on every call while the state stays finished.
            onDone()
        }
    }
}
