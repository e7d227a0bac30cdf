// Stand-in for Google Analytics' ecommerce Product and ProductAction (play-services-analytics is
// not served): plain holders of the values the app sets.
package com.google.android.gms.analytics.ecommerce

class Product {
    val values = HashMap<String, Any>()

    fun setId(id: String): Product = apply { values["id"] = id }
    fun setName(name: String): Product = apply { values["name"] = name }
    fun setCategory(category: String): Product = apply { values["category"] = category }
    fun setBrand(brand: String): Product = apply { values["brand"] = brand }
    fun setVariant(variant: String): Product = apply { values["variant"] = variant }
    fun setPosition(position: Int): Product = apply { values["position"] = position }
    fun setQuantity(quantity: Int): Product = apply { values["quantity"] = quantity }
    fun setPrice(price: Double): Product = apply { values["price"] = price }
}

class ProductAction(val action: String) {
    var productActionList: String? = null
        private set

    fun setProductActionList(list: String): ProductAction = apply { productActionList = list }
}
