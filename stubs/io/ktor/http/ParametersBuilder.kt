// Stand-in for Ktor's ParametersBuilder (Ktor is not on the class path here): the two appends that
// app.ads.AppUtils' copy of Ktor's header-parameter parsing makes. No job of the app reaches it.
package io.ktor.http

interface ParametersBuilder {
	fun append(name: String, value: String)
	fun appendAll(name: String, values: Iterable<String>)
}
