// Stand-in for a library part that is private in the served library: the future that Guava's
// AbstractFuture atomic helper updates, behind the five abstract members of the merged class
// app.util3.AppUtils. No job of the app reaches it.
package d1

interface g_2
