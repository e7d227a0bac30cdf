// Stand-in for a library part that is private in the served library: the waiting-thread node of
// a future's waiter list (Guava's AbstractFuture.Waiter), behind the five abstract members of
// the merged class app.util3.AppUtils (the future's atomic helper). No job of the app reaches it.
package d1

interface f_2
