package app.playlist2

import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.Metadata
import java.util.Locale

enum class BrowserItemType { FOLDER, FILE }

/** The folder browser's own name for [BrowserItemType]. */
typealias ItemType = BrowserItemType

/** A row of the folder browser as the item jobs (export, save as playlist, checkout) read it. */
typealias ChatMessage = BrowserItem

/**
 * An entry of a browsed folder: a local track file or folder (from the track table, [track] set for
 * files), or a Dropbox entry. [path] is the full path, [name] its last part.
 */
class BrowserItem(
    @JvmField val name: String,
    @JvmField val path: String,
    @JvmField val art: String,
    @JvmField val track: MediaTrack?,
    @JvmField val type: BrowserItemType,
    @JvmField val artistArt: String,
    @JvmField val title: String,
    @JvmField val album: String,
    @JvmField val modified: Long,
    @JvmField val lyrics: String,
) {
    /** A Dropbox entry: files and folders by their display path. */
    constructor(entry: Metadata) : this(
        entry.name, entry.pathDisplay ?: entry.name, "", null,
        if (entry is FolderMetadata) BrowserItemType.FOLDER else BrowserItemType.FILE, "", entry.name, "",
        (entry as? FileMetadata)?.serverModified?.time ?: 0L, "",
    )

    /** The track id in the database once known (Dropbox files get it after a reload), else the path. */
    var id: String = track?.id?.takeIf { it >= 0 }?.toString() ?: path

    val imageUrl: String get() = art
    val thumbnailUrl: String get() = artistArt
    /** The row's second line: the track title and album for files. */
    val subtitle: String get() = if (type == BrowserItemType.FILE) title else ""
    val subtitleExtra: String get() = if (type == BrowserItemType.FILE) album else ""

    /** Entries sort by name, ignoring case. */
    @JvmField val sortKey: String = name.lowercase(Locale.ROOT)

    // Folder entries are made once per track below them; the sets that hold them keep one per path.
    override fun equals(other: Any?): Boolean = other is BrowserItem && other.type == type && other.path == path
    override fun hashCode(): Int = path.hashCode() * 31 + type.hashCode()
}
