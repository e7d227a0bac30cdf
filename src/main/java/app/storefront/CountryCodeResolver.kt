package app.storefront

import app.lottie.MultiTypeHolder

/** Works out a store country from what [MultiTypeHolder] holds; null when it finds none it knows. */
interface CountryCodeResolver {
    fun resolve(input: MultiTypeHolder): CountryCode?
}
