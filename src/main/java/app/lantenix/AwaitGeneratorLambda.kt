/*
 * Suspends until the wrapped deferred completes and returns its result untyped.
 */
package app.lantenix

import kotlinx.coroutines.Deferred

class AwaitGeneratorLambda(private val generator: Deferred<*>) {
    suspend fun await(): Any? {
        return generator.await()
    }
}
