package app.action

/** One row of a paywall's feature or plan list: its text [titleRes] and its icon [iconRes]. */
data class ActionItem(val titleRes: Int, val iconRes: Int)
