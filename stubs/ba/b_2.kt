// Stand-in for a library that is not served: Hilt's generated component manager (it hands out
// the component or another holder of it), behind the library branch checkComponent of the merged
// class app.util3.AppUtils. No job of the app reaches it.
package ba

interface b_2 {
	fun a(): Any
}
