package app.ads

/** The ad networks, set up once on first use. No ad SDK is served here, so there is nothing to set up. */
object AdNetworks {
    @JvmStatic
    val instance: AdNetworks
        get() = this
}
