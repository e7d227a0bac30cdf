package app.security

/** Signing certificates of the apps trusted to open links (hidden configuration: none here). */
object KnownSignatures {
    @JvmField val values: List<String> = emptyList()
}
