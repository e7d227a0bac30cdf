/*
 * Pairs a role string with its content; both are non-null.
 */
package com.at.ui.chat

data class Message(val role: String, val content: String)
