// Stand-in for a library's player holder (the library's class is not public), behind the library
// branch 9 of the merged class billing.CallbackAdapter: the player it holds. No job of the app
// reaches it.
package playback

class PlayerHolder(@JvmField val player: Any)
