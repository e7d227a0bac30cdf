// Stand-in for Ktor's client request builder (Ktor is not on the class path here): the header
// list that AppHelpers' copy of Ktor's header helper fills. No request is ever sent.
package io.ktor.client.request

class HttpRequestBuilder {
    val headers = HeadersBuilder()

    class HeadersBuilder {
        val values = LinkedHashMap<String, MutableList<String>>()

        fun append(name: String, value: String) {
            values.getOrPut(name) { ArrayList() }.add(value)
        }

        /** The first value of the header [name], or null. */
        operator fun get(name: String): String? = values[name]?.firstOrNull()
    }
}
