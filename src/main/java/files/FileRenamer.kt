package files

import java.io.File

/** Renames [file] within its folder (app.dispatch.ActionRunnable 11). */
class FileRenamer(val file: File) {
	companion object {
		/** Gives the renamer's file the name [newName] in the same folder; false when the file system refuses. */
		@JvmStatic
		fun rename(renamer: FileRenamer, newName: String): Boolean =
			renamer.file.renameTo(File(renamer.file.parentFile, newName))
	}
}
