/*
 * Holds optional content text; null is allowed, so readers must check it.
 */
package com.at.ui.chat

data class Delta(val content: String?)
