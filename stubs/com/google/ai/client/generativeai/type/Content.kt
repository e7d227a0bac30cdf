// Stand-in for Google's AI client (not served): the content, response and error types the app uses.
package com.google.ai.client.generativeai.type

class Content(val role: String?, val parts: List<String>) {
	class Builder {
		val parts = ArrayList<String>()
		fun text(text: String) = apply { parts.add(text) }
	}
}

fun content(role: String? = "user", init: Content.Builder.() -> Unit): Content =
	Content(role, Content.Builder().apply(init).parts)

class GenerateContentResponse(val text: String?)

open class GoogleGenerativeAIException(message: String) : RuntimeException(message)

class ServerException(message: String) : GoogleGenerativeAIException(message)
