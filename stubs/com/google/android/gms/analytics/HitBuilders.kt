// Stand-in for Google Analytics' HitBuilders (play-services-analytics is not served): the screen
// view hit builder that the app's track-click analytics fills. Nothing is sent anywhere.
package com.google.android.gms.analytics

import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

class HitBuilders {
    class ScreenViewBuilder {
        val products = ArrayList<Product>()
        var productAction: ProductAction? = null
            private set

        fun addProduct(product: Product): ScreenViewBuilder = apply { products.add(product) }

        fun setProductAction(action: ProductAction): ScreenViewBuilder = apply { productAction = action }

        val impressions = ArrayList<Pair<Product, String>>()

        fun addImpression(product: Product, impressionList: String): ScreenViewBuilder =
            apply { impressions.add(product to impressionList) }
    }
}
