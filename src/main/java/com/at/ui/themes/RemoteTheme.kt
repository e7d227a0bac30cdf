package com.at.ui.themes

/**
 * A theme as the themes server lists it: its name (or the name of a string resource), the address
 * of its background image, the background's transparency (0 for the default) and its type ("light"
 * for a light theme).
 */
data class RemoteTheme(
    val name: String = "",
    val background: String = "",
    val transparency: Int = 0,
    val type: String = ""
)
