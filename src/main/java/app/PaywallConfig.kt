package app

import app.support.StringDecoder

/** How the paywall screen behaves. */
object PaywallConfig {
    /** How many promo images the image server holds (configuration); 0 shows only the spacer. */
    @JvmField var imageCount: Long = 0
    /** When the paywall was last closed, epoch milliseconds. */
    @JvmField var lastClosedAt: Long = 0
    /** Back on the paywall leaves the app. */
    @JvmField var exitOnBack: Boolean = false
}

/** What the running paywall shows. */
object PaywallState {
    /** A drawable shown in place of the drawn promo image; -1 for none. */
    @JvmField var forcedImageRes: Int = -1
    /** Set when the user closed the paywall with its close button. */
    @JvmField var closed: Boolean = false
}

/** Where the paywall's images come from (hidden configuration). */
object PaywallImages {
    @JvmField val imagesUrl: String = StringDecoder.decode("")
    @JvmField val adImage: String = StringDecoder.decode("")
    /** The promo image set in use; -1 for the plain one. */
    @JvmField var variant: Int = -1
}

/** The app is being left on purpose. */
object ExitState {
    @JvmField var exiting: Boolean = false
}
