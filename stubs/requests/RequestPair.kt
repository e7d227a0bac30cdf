// Stand-in for a library's request (the library's class is not public): its source and options.
package requests

import providers.RequestOptions

class RequestPair(@JvmField val source: RequestSource, @JvmField val options: RequestOptions)
