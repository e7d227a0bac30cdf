/*
 * Suspending step that passes the request to the provider backend's c method and returns its
 * result.
 */
package app.topics

import w3.b_2
import w3.c_2

class TopicsRequestLambda(private val provider: TopicsProvider, private val request: b_2) {

    suspend operator fun invoke(): c_2 {
        return this.provider.backend.c(request)
    }
}
