/*
 * Fetches the next page of a folder listing on the IO dispatcher and wraps the outcome as Success
 * or, for a DbxException, as DbxFailure.
 */
package app.support

import app.dropbox.ClientHolder
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.DbxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListFolderContinueFetch(
    private val client: ClientHolder,
    private val folderPath: String
) {
    suspend fun fetch(): DropboxResult {
        return withContext(Dispatchers.IO) {
            try {
                // folderPath receives the cursor from the previous page, and the cursor is what
                // listFolderContinue takes.
                Success(
                    (client.holder as DbxClientV2).files()
                        .listFolderContinue(folderPath)
                )
            } catch (e: DbxException) {
                DbxFailure(e)
            }
        }
    }
}
