/*
 * Data class holding a storefront's nullable id string, compared by value.
 */
package app.storefront

data class StoreFront(val id: String?)
