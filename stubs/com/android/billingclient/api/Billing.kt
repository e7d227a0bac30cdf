// Stand-in for Play Billing's API types (Play Billing is not served): the params, results and
// listeners the app's billing code calls, with the members it reads. The store client that takes
// them is client.StoreClient, which never reaches a store: every answer is BILLING_UNAVAILABLE, no
// product details and no purchases, so nothing is ever bought.
package com.android.billingclient.api

import client.StoreClient

class BillingResult(val responseCode: Int)

fun interface AcknowledgePurchaseResponseListener {
	fun onAcknowledgePurchaseResponse(result: BillingResult)
}

fun interface PurchasesResponseListener {
	fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

fun interface PurchasesUpdatedListener {
	fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

/**
 * Every value below is fixed and ignores originalJson and signature, unlike Play Billing, whose
 * Purchase reads the state, acknowledgement, token and products from that JSON.
 */
class Purchase(val originalJson: String, val signature: String) {
	val purchaseState = 0
	val isAcknowledged = false
	val purchaseToken = ""
	val products: List<String> = emptyList()
}

class ProductDetails private constructor() {
	val productId = ""
	val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null
	val oneTimePurchaseOfferDetails: Any? = null

	class SubscriptionOfferDetails private constructor() {
		val basePlanId = ""
		val offerToken = ""
		val pricingPhases = PricingPhases()
	}

	class PricingPhases {
		val pricingPhaseList: List<PricingPhase> = emptyList()
	}

	class PricingPhase private constructor() {
		val priceAmountMicros = 0L
		val formattedPrice = ""
	}
}

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

/** The store is never reached: no details, BILLING_UNAVAILABLE. */
suspend fun StoreClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
	ProductDetailsResult(BillingResult(StoreClient.BILLING_UNAVAILABLE), emptyList())

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
	class Product private constructor(val productId: String, val productType: String) {
		class Builder {
			private var productId = ""
			private var productType = ""
			fun setProductId(id: String): Builder = apply { productId = id }
			fun setProductType(type: String): Builder = apply { productType = type }
			fun build(): Product = Product(productId, productType)
		}

		companion object {
			@JvmStatic
			fun newBuilder(): Builder = Builder()
		}
	}

	class Builder {
		private var productList: List<Product> = emptyList()
		fun setProductList(list: List<Product>): Builder = apply { productList = list }
		fun build(): QueryProductDetailsParams = QueryProductDetailsParams(productList)
	}

	companion object {
		@JvmStatic
		fun newBuilder(): Builder = Builder()
	}
}

class QueryPurchasesParams private constructor(val productType: String) {
	class Builder {
		private var productType = ""
		fun setProductType(type: String): Builder = apply { productType = type }
		fun build(): QueryPurchasesParams = QueryPurchasesParams(productType)
	}

	companion object {
		@JvmStatic
		fun newBuilder(): Builder = Builder()
	}
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
	class Builder {
		private var purchaseToken = ""
		fun setPurchaseToken(token: String): Builder = apply { purchaseToken = token }
		/**
		 * build() here accepts a token that was never set and keeps the empty string, unlike Play
		 * Billing's builder, which throws IllegalArgumentException when no purchase token was
		 * given.
		 */
		fun build(): AcknowledgePurchaseParams = AcknowledgePurchaseParams(purchaseToken)
	}

	companion object {
		@JvmStatic
		fun newBuilder(): Builder = Builder()
	}
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
	class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String) {
		class Builder {
			private var productDetails: ProductDetails? = null
			private var offerToken = ""
			fun setProductDetails(details: ProductDetails): Builder = apply { productDetails = details }
			fun setOfferToken(token: String): Builder = apply { offerToken = token }
			fun build(): ProductDetailsParams = ProductDetailsParams(productDetails, offerToken)
		}

		companion object {
			@JvmStatic
			fun newBuilder(): Builder = Builder()
		}
	}

	class Builder {
		private var list: List<ProductDetailsParams> = emptyList()
		fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list }
		fun build(): BillingFlowParams = BillingFlowParams(list)
	}

	companion object {
		@JvmStatic
		fun newBuilder(): Builder = Builder()
	}
}
