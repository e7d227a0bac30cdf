/*
 * Pairs a Catalog with a MatcherProvider, sharing one default MatcherProvider instance.
 */
package app.catalog2

import matcher.MatcherProvider
import shazam.match.Catalog

class CatalogConfig(
    val catalog: Catalog,
    val matcherProvider: MatcherProvider,
) {
    companion object {
        val DEFAULT_MATCHER = MatcherProvider()
    }
}
