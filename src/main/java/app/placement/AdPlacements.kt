package app.placement

/** The screens that may show the interstitial (configuration); each is on unless switched off. */
object AdPlacements {
    @JvmField var searchDl = true
    @JvmField var slide = true
    @JvmField var tabs = true
    @JvmField var searchLocal = true
    @JvmField var searchYt = true
    @JvmField var trackMenu = true
    @JvmField var searchRadio = true
}
