// Stand-in for a library that is not served: Hilt's generated component, behind the library
// branch checkComponent of the merged class app.util3.AppUtils. No job of the app reaches it.
package ba

interface a_2
