// Stand-in for Google's AI client (com.google.ai.client.generativeai; not served). Only what the
// app calls. It reaches no service: every request fails with a ServerException saying that the
// service is unavailable, so the callers take their own error paths.
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.Content
import com.google.ai.client.generativeai.type.GenerateContentResponse
import com.google.ai.client.generativeai.type.ServerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GenerativeModel(val modelName: String, val apiKey: String) {
	fun startChat(history: List<Content> = emptyList()): Chat = Chat(this, history.toMutableList())
}

class Chat(val model: GenerativeModel, val history: MutableList<Content>) {
	fun sendMessageStream(prompt: String): Flow<GenerateContentResponse> = flow {
		throw ServerException("The service is unavailable")
	}
}
