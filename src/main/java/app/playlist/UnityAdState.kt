package app.playlist

/** The Unity interstitial's state: [loaded] while an ad waits to be shown. */
class UnityAdState {
    @JvmField
    var loaded = false
}
