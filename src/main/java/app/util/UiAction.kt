package app.util

/** A message for the user, by number: 15 = playing needs Wi-Fi. */
class UiAction(val kind: Int)
