package app.playlist5

import android.app.ProgressDialog
import com.at.R

/**
 * PlaylistImporter's delayed step ([kind] 0): shows the progress dialog when the import is still
 * running a second after it started.
 */
class ArtistItem(private val owner: PlaylistImporter, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.progressDialog = ProgressDialog(owner.context).also {
                it.setCancelable(true)
                it.show()
                it.setContentView(R.layout.progress_bar)
            }
            else -> throw IllegalArgumentException("no step of kind $kind")
        }
    }
}
