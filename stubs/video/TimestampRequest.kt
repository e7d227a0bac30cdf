// Stand-in for a library's pending load (the library's class is not public): source and options.
package video

class TimestampRequest(@JvmField val source: Any?, @JvmField val options: Any?)
