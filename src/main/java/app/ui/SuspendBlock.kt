package app.ui

/** A piece of work that a coroutine runs (a load, an adapter update). */
interface SuspendBlock {
    suspend fun run()
}
