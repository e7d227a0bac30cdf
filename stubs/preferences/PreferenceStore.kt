// Stand-in for a library part known only by its use: a store taking a map of values,
// applied by the library branch 7 of the merged class app.dispatch.ActionRunnable. No job of the app reaches it.
package preferences

interface PreferenceStore {
	fun applyValues(values: Map<*, *>)

	companion object {
		@JvmStatic
		fun applyValues(store: PreferenceStore, values: Map<*, *>) = store.applyValues(values)
	}
}
