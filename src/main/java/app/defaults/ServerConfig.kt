package app.defaults

import app.support.StringDecoder
import app.util4.AppUtils

/** The Apple Music API's base address, which relative "next" page links resolve against; hidden, blank here. */
object ServerConfig {
    @JvmField val baseUrl: Lazy<String> = AppUtils.createUnsafeLazy { StringDecoder.decode("") }
}
