package app.support

import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.Metadata

/** What FolderListingFlow emits: the entries listed so far, or the failure that stopped it. */
sealed class FolderResult

class ListSuccess(@JvmField val result: List<Metadata>) : FolderResult()

class DbxError(@JvmField val exception: DbxException) : FolderResult()
