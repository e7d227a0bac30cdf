package app.storage

import com.at.components.options.Options
import java.io.File
import java.util.Properties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OptionsStoreTest {
    @Test
    fun writesEverySettingToThePropertiesFile() {
        val context = RuntimeEnvironment.getApplication()
        Options.playlistId = 7L
        Options.playlistPosition = 3
        Options.positionMs = 61_000L
        Options.shuffle = true
        Options.playbackSpeed = 1.5f
        Options.locale = "de"
        var called = false
        OptionsStore.writeOptionsFile(context) { called = true }
        val saved = Properties().apply { File(context.filesDir, "atplayer.properties").inputStream().use { load(it) } }
        assertEquals(listOf("7", "3", "61000", "true", "1.5", "de"),
            listOf("playlistId", "playlistPosition", "positionMs", "shuffle", "playbackSpeed", "locale").map { saved.getProperty(it) })
        assertTrue(saved.keys.containsAll(OptionsStore.fields.keys))
        assertTrue(called)
    }
}
