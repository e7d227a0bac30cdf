package tasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs work that needs a context (file writes) off the main thread. */
object ContextTasks {
    /** Runs [task] with [context] on the IO dispatcher; returns at once. */
    @JvmStatic
    fun run(context: Context, task: (Context) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch { task(context) }
    }
}
