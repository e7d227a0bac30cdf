// Stand-in for Ktor's content converter API (Ktor is not on the class path here): what AppHelpers'
// copy of Ktor's response-body conversion calls. No converter is ever registered.
package io.ktor.serialization

import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import java.nio.charset.Charset

interface ContentConverter {
    suspend fun deserialize(charset: Charset, typeInfo: TypeInfo, content: ByteReadChannel): Any?
}

class ContentConvertException(message: String, cause: Throwable? = null) : Exception(message, cause)
