package app.ui.dialog

/**
 * One entry of a pick list: the text shown and the value it stands for (e.g. a language's name and
 * its code).
 */
data class TitleData(val title: String, val value: String)
