// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (a view-tree owner kept in a view's tag). No job of the app reaches it.
package owners

interface ViewOwner
