package com.at.ui.chat

/** Gemini failed: the chat switches to the fallback model. */
class SwitchModelException : Exception()
