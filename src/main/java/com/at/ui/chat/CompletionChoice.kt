/*
 * Wraps one optional Delta, which may be null, so readers must check.
 */
package com.at.ui.chat

data class CompletionChoice(val delta: Delta?)
