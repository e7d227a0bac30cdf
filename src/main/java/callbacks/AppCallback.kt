package callbacks

/** The callback handed to the billing client at start; [kind] 14 is the start-up one. */
class AppCallback(@JvmField val kind: Int)
