// Stand-in for an ads SDK's load task (the ads SDKs are not served): which store, key and result.
package adloading

class ArtistRunnerTask(@JvmField val owner: Any?, @JvmField val key: Any?, @JvmField val result: Any?)
