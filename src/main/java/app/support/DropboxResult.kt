package app.support

import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.ListFolderResult

/** The answer to one Dropbox folder-listing request: a page of the listing, or the failure. */
sealed class DropboxResult

class Success(@JvmField val result: ListFolderResult) : DropboxResult()

class DbxFailure(@JvmField val exception: DbxException) : DropboxResult()
