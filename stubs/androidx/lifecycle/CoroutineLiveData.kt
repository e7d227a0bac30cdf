// Stand-in for lifecycle-livedata-ktx's LiveDataScope and liveData builder (that library is not on
// the class path here): the block runs once, when the LiveData first has an active observer, on
// the main thread, and each emit sets the value. Behind the themes screen's lists (ThemeViewModel,
// ObserveThemesCoroutine, LoadAndPostThemesCoroutine).
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface LiveDataScope<T> {
    suspend fun emit(value: T)
}

fun <T> liveData(block: suspend LiveDataScope<T>.() -> Unit): LiveData<T> = BlockLiveData(block)

private class BlockLiveData<T>(private val block: suspend LiveDataScope<T>.() -> Unit) : MutableLiveData<T>(), LiveDataScope<T> {
    private var started = false

    override fun onActive() {
        super.onActive()
        if (started) return
        started = true
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch { block() }
    }

    override suspend fun emit(value: T) = withContext(Dispatchers.Main.immediate) { setValue(value) }
}
