// Stand-in for a library request-factory interface (the library's class is not public): builds the
// request of a pending load.
package providers

interface ObserverHolder {
	fun buildRequest(): Any
}
