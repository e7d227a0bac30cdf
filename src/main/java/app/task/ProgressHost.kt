package app.task

/** Something that shows a progress value handed to it later on the main thread (DispatchTask kind 0). */
fun interface ProgressHost {
    fun showProgress(progress: Int)
}
