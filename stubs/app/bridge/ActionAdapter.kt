// Interim stand-in for the first-commit app/bridge/ActionAdapter.kt (still in src/pending: a merged
// class naming hundreds of missing types): only its activity-result branch of the themes screen
// (any type but 4 and 5: the image picked for the custom theme) is here. Its follow-up,
// ThemeFragmentTask(fragment, 0) run through ContextTasks, exists nowhere: here the options are
// written and the main screen restarts in the theme (ThemePickerAction 0). Delete this file when
// ActionAdapter comes in.
package app.bridge

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.storage.OptionsStore
import app.theme.ThemePickerAction
import com.at.components.options.Options
import com.at.ui.themes.ThemeFragment
import java.io.File

class ActionAdapter(@JvmField val type: Int, @JvmField val target: Any?) : ActivityResultCallback<ActivityResult> {

    /** Same as the primary constructor with the arguments swapped. */
    constructor(target: Any?, type: Int) : this(type, target)

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == -1) {
            val intent: Intent? = result.data
            if (intent != null) {
                val data = intent.data
                if (data != null) {
                    // The theme choice is recorded before the path is resolved, so it is
                    // kept even if resolution yields an empty path.
                    Options.theme = 12
                    val fragment = target as ThemeFragment
                    val activity = fragment.activity as Context
                    // Resolve the picked image to a file path.
                    val path: String? = run resolve@{
                        if (DocumentsContract.isDocumentUri(activity, data)) {
                            if ("com.android.externalstorage.documents" == data.authority) {
                                val documentId = DocumentsContract.getDocumentId(data)
                                val parts = documentId.split(":").toTypedArray()
                                if ("primary".equals(parts[0], ignoreCase = true)) {
                                    val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
                                    return@resolve externalStorageDirectory.toString() + "/" + parts[1]
                                }
                            } else {
                                if ("com.android.providers.downloads.documents" == data.authority) {
                                    val documentId = DocumentsContract.getDocumentId(data)
                                    val downloadsUri = Uri.parse("content://downloads/public_downloads")
                                    val id: Long = java.lang.Long.valueOf(documentId)
                                    val contentUri = ContentUris.withAppendedId(downloadsUri, id)
                                    return@resolve getDataColumn(activity, contentUri, null, null)
                                }
                                if ("com.android.providers.media.documents" == data.authority) {
                                    val documentId = DocumentsContract.getDocumentId(data)
                                    val parts = documentId.split(":").toTypedArray()
                                    var contentUri: Uri = Uri.EMPTY
                                    when (parts[0]) {
                                        "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                        "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                        "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                    }
                                    return@resolve getDataColumn(activity, contentUri, "_id=?", arrayOf(parts[1]))
                                }
                            }
                        }
                        if ("content".equals(data.scheme, ignoreCase = true)) {
                            if ("com.google.android.apps.photos.content" != data.authority) {
                                getDataColumn(activity, data, null, null)
                            } else {
                                data.lastPathSegment ?: ""
                            }
                        } else if ("file".equals(data.scheme, ignoreCase = true)) {
                            data.path ?: ""
                        } else {
                            ""
                        }
                    }
                    Options.customTheme = path ?: ""
                    Options.light = false
                    Options.customThemeTransparency = 19
                    Options.customThemeBlur = 0
                    val context = fragment.context
                    if (context != null) {
                        OptionsStore.writeOptionsFileAsync(context)
                        ThemePickerAction(fragment, 0)()
                    }
                }
            }
        }
    }

    /** The file path (the _data column) of the content [uri]'s row, or null. */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
        try {
            context.contentResolver.query(uri, arrayOf("_data"), selection, args, null)?.use {
                if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("_data")) else null
            }
        } catch (e: Exception) {
            null
        }
}
