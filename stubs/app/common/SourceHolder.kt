// Stand-in for a Media3 internal (not public in the served Media3) that the merged class
// app.util6.CallbackAdapter's kind 9 constructor takes. No job of the app reaches it.
package app.common

interface SourceHolder
