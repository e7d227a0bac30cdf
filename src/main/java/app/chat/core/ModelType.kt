package app.chat.core

/** The model the chat asks: Gemini first, the LLaMA completion service once Gemini failed. */
enum class ModelType { GEMINI, LLAMA2 }
