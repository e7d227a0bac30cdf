/*
 * Downloads the named entry from the common catalog into the file at path, and does nothing when
 * the name is empty.
 */
package app.lantenix

import app.support.AppUtils2
import java.io.File

class SaveFileLambda(private val fileName: String, private val path: String) {
    suspend fun save() {
        if (fileName.length > 0) {
            AppUtils2.getCommonCatalog().downloadToFile(File(path), fileName)
        }
    }
}
