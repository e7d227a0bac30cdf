package components

/** Holds the application's dependency component; get() returns it. */
interface ComponentHolder {
	fun get(): Any
}
