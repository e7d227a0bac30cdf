// Stand-in for a library's track info (the library's class is not public), behind the library
// branch 8 of the merged class billing.CallbackAdapter: its track groups. No job of the app reaches
// it.
package playback

class TrackInfo(@JvmField val trackGroups: TrackGroups) {
	class TrackGroups(@JvmField val trackGroups: List<Any?>)
}
