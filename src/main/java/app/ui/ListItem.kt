package app.ui

/** One row of a list adapter; [type] is its view type (1 and 7 are content rows). */
class ListItem(@JvmField var type: Int)
