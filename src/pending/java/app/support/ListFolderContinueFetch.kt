package app.support

import app.dropbox.ClientHolder
import app.dropbox.DropboxApiClient
import app.dropbox.DropboxClient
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
                Success(
                    ((client.holder as DropboxClient).files as DropboxApiClient)
                        .listFolderContinue(folderPath)!!
                )
            } catch (e: DbxException) {
                DbxFailure(e)
            }
        }
    }
}
