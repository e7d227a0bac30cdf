// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (a library handle the merged class keeps; nothing sets it). No job of the app reaches it.
package state

class SharedHandle
