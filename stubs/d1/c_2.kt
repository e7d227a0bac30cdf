// Stand-in for a library part that is private in the served library: a future's listener node
// (Guava's AbstractFuture.Listener), behind the five abstract members of the merged class
// app.util3.AppUtils. No job of the app reaches it.
package d1

interface c_2
