/*
 * Holds a BillingResult together with a list of product details entries.
 */
package app.youtube.parse

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: ArrayList<Any>
)
