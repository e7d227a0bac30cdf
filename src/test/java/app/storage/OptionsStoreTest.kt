/*
 * Checks that option values written to atplayer.properties are read back when the application
 * starts again. The test sets six options to values other than their defaults, writes the file,
 * and reads it as a java.util.Properties file. It then resets the options and calls onCreate,
 * which must restore the same values. @After puts the shared Options back to their defaults so
 * later tests don't inherit them.
 */
package app.storage

import androidx.test.core.app.ApplicationProvider
import com.at.BaseApplication
import com.at.components.options.Options
import java.io.File
import java.util.Properties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OptionsStoreTest {
    @After
    fun defaults() {
        Options.playlistId = 0L; Options.playlistPosition = 0; Options.positionMs = 0L
        Options.shuffle = false; Options.playbackSpeed = 1f; Options.locale = ""
    }

    @Test
    fun savedSettingsComeBackAtTheNextStart() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        val names = listOf("playlistId", "playlistPosition", "positionMs", "shuffle", "playbackSpeed", "locale")
        fun values() = listOf<Any>(Options.playlistId, Options.playlistPosition, Options.positionMs, Options.shuffle, Options.playbackSpeed, Options.locale)
        Options.playlistId = 7L; Options.playlistPosition = 3; Options.positionMs = 61_000L
        Options.shuffle = true; Options.playbackSpeed = 1.5f; Options.locale = "de"
        val saved = values()
        var called = false
        // The callback has already run when writeOptionsFile returns, so the write is complete
        // before the file is read.
        OptionsStore.writeOptionsFile(app) { called = true }
        assertTrue(called)
        val file = Properties().apply { File(app.filesDir, "atplayer.properties").inputStream().use { load(it) } }
        assertEquals(listOf("7", "3", "61000", "true", "1.5", "de"), names.map { file.getProperty(it) })
        // Every key in OptionsStore.fields must appear in the file, not just the six set here.
        assertTrue(file.keys.containsAll(OptionsStore.fields.keys))

        defaults()
        app.onCreate()
        assertEquals(saved, values())
    }
}
