// Stand-in for Ktor's ContentType (Ktor is not on the class path here): type, subtype and
// parameters, as AppHelpers' copies of Ktor's charset helpers read them.
package io.ktor.http

import java.nio.charset.Charset

class ContentType(
    val contentType: String,
    val contentSubtype: String,
    val parameters: List<Pair<String, String>> = emptyList()
) {
    /** The first parameter called [name] (case-insensitive), or null. */
    fun parameter(name: String): String? = parameters.firstOrNull { it.first.equals(name, ignoreCase = true) }?.second

    fun withParameter(name: String, value: String): ContentType =
        ContentType(contentType, contentSubtype, parameters.filterNot { it.first.equals(name, ignoreCase = true) } + (name to value))

    companion object {
        /** Parses "type/subtype; name=value; ...". */
        fun parse(value: String): ContentType {
            val parts = value.split(';').map { it.trim() }
            val type = parts[0].substringBefore('/')
            val subtype = parts[0].substringAfter('/', "*")
            val params = parts.drop(1).filter { '=' in it }
                .map { it.substringBefore('=').trim() to it.substringAfter('=').trim().trim('"') }
            return ContentType(type, subtype, params)
        }
    }
}

fun ContentType.withCharset(charset: Charset): ContentType = withParameter("charset", charset.name())
