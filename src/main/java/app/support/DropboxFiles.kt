/*
 * Reaches the user's Dropbox through a credential stored in Options, which getAccount rebuilds.
 * Both findFilePath and listFolder build a client from that credential and return an empty result
 * when it is missing. listFolder drives FolderListingFlow, which pages through a folder, and turns
 * the final entry list into browser items with folders placed before everything else.
 */
package app.support

import app.dropbox.ClientHolder
import com.dropbox.core.oauth.DbxCredential as DropboxAccount
import com.dropbox.core.v2.DbxClientV2 as DropboxClient
import com.dropbox.core.DbxRequestConfig as RequestConfig
import app.main.handlers.CrashReporter
import app.playlist2.BrowserItem
import app.playlist2.BrowserItemType
import com.at.components.options.Options
import com.dropbox.core.DbxException
import app.support.SortItemComparator as BrowserItemComparator

object DropboxFiles {
    /**
     * Returns null when no credential is stored or when decoding or parsing it throws; in the
     * second case the exception is reported to CrashReporter first.
     */
    fun getAccount(): DropboxAccount? {
        if (Options.dropbox.isNotEmpty()) {
            try {
                return DropboxAccount.Reader.readFully(StringDecoder.decode(Options.dropbox))
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }
        }
        return null
    }

    /**
     * Returns the display path of the first search hit, or an empty string when there is no
     * account, no match or a DbxException; other exceptions propagate to the caller.
     */
    fun findFilePath(path: String?): String {
        val requestConfig = RequestConfig(AppConfig.dropboxClientId)
        val dbxAccount = getAccount()
        var foundPath = ""
        if (dbxAccount != null) {
            val dropboxClient = DropboxClient(requestConfig, dbxAccount).files()
            try {
                var query = path ?: ""
                // Doubled single quotes are collapsed before searching
                if (query.contains("''")) {
                    // For example, the query rock''n''roll is sent as rock'n'roll.
                    query = query.replace(Regex("''"), "'")
                }
                foundPath = dropboxClient.searchV2(query).matches.firstOrNull()?.metadata?.metadataValue?.pathDisplay ?: ""
            } catch (e: DbxException) {
                CrashReporter.recordException(e)
            }
        }
        return foundPath
    }

    suspend fun listFolder(path: String): List<BrowserItem> {
        val result = mutableListOf<BrowserItem>()

        val requestConfig = RequestConfig(AppConfig.dropboxClientId)
        val account = getAccount()
        if (account != null) {
            val dropboxClient = ClientHolder(
                DropboxClient(requestConfig, account)
            )
            FolderListingFlow(dropboxClient, path).asFlow().collect {
                if (it is ListSuccess) {
                    // Each success carries every entry fetched so far, so the list is rebuilt
                    // rather than appended to. If an error is emitted, the list keeps the last
                    // successful set.
                    result.clear()
                    it.result.mapTo(result) { entry -> BrowserItem(entry) }
                }
            }
        }
        // An empty listing, whether from a missing account or an empty folder, skips the sorting
        // below.
        if (result.isEmpty()) return result
        val folders = mutableListOf<BrowserItem>()
        val songs = mutableListOf<BrowserItem>()
        for (item in result) {
            if (item.type == BrowserItemType.FOLDER) folders.add(item) else songs.add(item)
        }
        // Folders first, then the remaining items, each sorted by its own comparator
        return folders.sortedWith(BrowserItemComparator(0))
            .plus(songs.sortedWith(BrowserItemComparator(1)))
    }

}
