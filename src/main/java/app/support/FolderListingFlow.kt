/*
 * Lists a Dropbox folder as a cold flow: it fetches the first page, then follows the cursor with
 * continue requests while the server reports more entries. Each page's entries are appended to one
 * list, and a ListSuccess built from that list is emitted after every page, so the last success
 * holds the whole listing. Any DbxFailure is emitted as DbxError and ends the flow.
 */
package app.support

import app.dropbox.ClientHolder
import com.dropbox.core.v2.files.Metadata as DropboxEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FolderListingFlow(
    private val client: ClientHolder,
    private val folderPath: String
) {

    fun asFlow(): Flow<FolderResult> {
        return flow {
            var cursor: String
            var hasMore: Boolean
            val result = mutableListOf<DropboxEntry>()
            val firstResponse = ListFolderPageFetch(client, folderPath).fetch()
            // emit returns Unit, so also runs the early return only after the error has been
            // emitted.
            if (firstResponse is DbxFailure) emit(DbxError(firstResponse.exception)).also { return@flow }
            firstResponse as Success
            firstResponse.result.also {
                cursor = it.cursor
                result.addAll(it.entries)
                hasMore = it.hasMore
            }
            emit(ListSuccess(result))
            if (!hasMore) {
                return@flow
            }
            // Keep fetching pages by cursor; each emission carries all entries so far
            do {
                val response = ListFolderContinueFetch(client, cursor).fetch()
                if (response is DbxFailure) { emit(DbxError(response.exception)); break }
                response as Success
                response.result.also {
                    result.addAll(it.entries)
                    emit(ListSuccess(result))
                    // The cursor is advanced only after the page is emitted, and the next loop
                    // pass uses it.
                    cursor = it.cursor
                    hasMore = it.hasMore
                }
            } while (hasMore)
        }
    }
}
