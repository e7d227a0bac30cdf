/*
 * Keeps the static values of Options as a Properties snapshot and saves that snapshot to a
 * properties file in the app's files directory. The `fields` map is filled once, when the object
 * is first used. Each call to writeOptionsFile replaces `properties` with a new snapshot before
 * writing it. writeOptionsFileAsync runs the same work on the IO dispatcher. A caller-supplied
 * callback runs only after the write attempt.
 */
package app.storage

import android.content.Context
import app.main.handlers.ArtworkDefaults
import app.main.handlers.CrashReporter
import com.at.components.options.Options
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.util.Properties

object OptionsStore {
    /**
     * Map of fields in [Options] by name.
     */
    val fields: HashMap<String, Field> = HashMap()

    /**
     * Every field declared on Options is indexed by its exact name, so lookups by name need no
     * reflection search.
     */
    init {
        for (field in Options::class.java.declaredFields) {
            fields[field.name] = field
        }
    }
    /**
     * All [Options] values as [Properties].
     */
    @JvmField
    var properties = Properties()

    /**
     * Write the [Options] values as a properties file to the app's files directory.
     */
    @JvmStatic
    @JvmOverloads
    fun writeOptionsFile(context: Context?, callback: () -> Unit = ArtworkDefaults.defaultCallback) {
        // A new Properties object is created on each call, so keys from an earlier snapshot never
        // carry over.
        properties = Properties()

        for (field in Options::class.java.declaredFields) {
            val key = field.name
            if (key.isNotEmpty()) {
                val value = try {
                    val type = field.type
                    // Options::class.java is passed as the receiver, which Field ignores for
                    // static fields, so the static values are read. For example, a boolean true
                    // becomes "true". Types outside these five are stored as "".
                    when (type) {
                        String::class.java -> field[Options::class.java] as String
                        Boolean::class.javaPrimitiveType -> field
                            .getBoolean(Options::class.java).toString()
                        Int::class.javaPrimitiveType -> field
                            .getInt(Options::class.java).toString()
                        Float::class.javaPrimitiveType -> field
                            .getFloat(Options::class.java).toString()
                        Long::class.javaPrimitiveType -> field
                            .getLong(Options::class.java).toString()
                        else -> ""
                    }
                } catch (e: IllegalAccessException) {
                    // Access failures are reported and stored as "", so the key is still written.
                    CrashReporter.recordException(e)
                    ""
                }

                value.let { properties.put(key, it) }
            }
        }

        properties.let { props ->
            if (context != null) {
                var fstream: FileOutputStream? = null
                try {
                    // Opening the stream truncates any existing file, so the file holds only this
                    // snapshot. A null context skips the disk write but still replaces
                    // `properties`.
                    fstream = FileOutputStream(File(context.filesDir, "atplayer.properties"))
                    props.store(fstream, null)
                } catch (e: IOException) {
                    CrashReporter.recordException(e)
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.flush()
                            fstream.close()
                        } catch (e: IOException) {
                            CrashReporter.recordException(e)
                        }
                    }
                }
            }
        }

        // This is an identity check against the default sentinel. Any other lambda runs even if
        // the write failed.
        if (callback !== ArtworkDefaults.defaultCallback) {
            callback()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun writeOptionsFileAsync(context: Context, callback: () -> Unit = ArtworkDefaults.defaultCallback) {
        // Each call creates a new scope and returns at once, without waiting for the write.
        CoroutineScope(Dispatchers.IO).launch {
            writeOptionsFile(context, callback)
        }
    }

    @JvmStatic
    fun String?.valueOrDefault(default: String): String {
        // Null, "" and whitespace-only strings such as "  " all give the default.
        return if (isNullOrBlank()) default else this
    }
}
