// Stand-in for a library part that is private in the served library: multidex's ZipUtil
// CentralDirectory, which MusicUtils.findCentralDirectory (a copy of ZipUtil's) returns.
package multidex

class CentralDirectory {
    @JvmField var offset: Long = 0
    @JvmField var size: Long = 0
}
