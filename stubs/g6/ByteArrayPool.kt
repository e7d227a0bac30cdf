// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Glide's array pool, under the name the compiled code gives it). No job of the app reaches it.
package g6

typealias ByteArrayPool = com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
