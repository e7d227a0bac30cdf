// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Kotlin's File.writeBytes, called through its compiled facade class). Used by the song generator's steps.
package files

import java.io.File

object FileUtils {
	@JvmStatic
	fun writeBytes(file: File, bytes: ByteArray) = file.writeBytes(bytes)
}
