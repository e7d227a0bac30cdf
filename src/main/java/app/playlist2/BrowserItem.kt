package app.playlist2

import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.Metadata
import java.util.Locale

enum class BrowserItemType { FOLDER, FILE }

/** An entry of a browsed Dropbox folder. */
class BrowserItem(@JvmField val entry: Metadata) {
    @JvmField val type: BrowserItemType = if (entry is FolderMetadata) BrowserItemType.FOLDER else BrowserItemType.FILE

    /** Entries sort by name, ignoring case. */
    @JvmField val sortKey: String = entry.name.lowercase(Locale.ROOT)
}
