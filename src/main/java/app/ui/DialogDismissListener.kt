package app.ui

import android.content.DialogInterface
import app.playback.SearchLauncher
import app.support.StoragePermissions
import com.at.BaseApplication

/**
 * A dialog button that closes its dialog; [kind] tells the call sites apart. Kind 4 (the permission
 * prompt's "Permission") also asks for access to the device's audio files; once given, the local
 * library opens.
 */
class DialogDismissListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (kind == 4) {
            val activity = BaseApplication.mainActivity ?: return
            if (StoragePermissions.requestStoragePermission(activity, { SearchLauncher.openLocalLibrary() }, 6)) {
                SearchLauncher.openLocalLibrary()
            }
        }
    }
}
