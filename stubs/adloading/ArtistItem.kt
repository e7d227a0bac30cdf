// Stand-in for an ads SDK's ad store (the ads SDKs are not served): loaded ads by ad-unit id.
package adloading

class ArtistItem {
	@JvmField
	val entries: MutableMap<String, Any> = HashMap()
}
