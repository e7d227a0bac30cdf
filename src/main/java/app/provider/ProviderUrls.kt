package app.provider

import app.support.StringDecoder
import app.util4.AppUtils.createUnsafeLazy

/** Addresses of the outside providers; hidden configuration, blank in this copy. */
object ProviderUrls {
    /** The provider's web search page; SearchLauncher.searchOnProvider appends the keyword. */
    @JvmField val searchUrl: Lazy<String> = createUnsafeLazy { StringDecoder.decode("") }
}
