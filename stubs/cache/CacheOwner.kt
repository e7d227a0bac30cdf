// Stand-in for Lottie's network-cache provider (an anonymous class inside the served Lottie, not
// public): the context whose cache folder holds the network cache.
package cache

import android.content.Context

class CacheOwner(@JvmField val context: Context)
