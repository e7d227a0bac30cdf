// Stand-in for a Media3 renderer's frame counts (not public in the served Media3), behind the
// library kind 6 of the merged class app.util6.CallbackAdapter. No job of the app reaches it.
package app.util6

class FrameCounters(@JvmField val droppedFrames: Int, @JvmField val skippedFrames: Int)
