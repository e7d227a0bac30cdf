// Stand-in for a library part that is not served under this name: a Compose ui pointer state
// (the app's copy of Compose ui in app/pointer), made by app.locale.LocaleProvider for any
// kind but 0. No job of the app reaches it.
package app.pointer

class PointerState
