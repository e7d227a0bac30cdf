/*
 * Hosts a FolderBrowserFragment as a child inside a screen built on AdRequest2. On view creation
 * it sets screenType before the superclass runs and reads the folders type from its arguments. For
 * type 1 it hides the ad and frame views and passes the same type down to the child. The child is
 * committed while allowing state loss, so the swap can still run after state was saved.
 */
package app.playlist2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.local.AdRequest2
import app.support.AppUtils
import com.at.BaseApplication
import com.at.R

class BrowserHostFragment : AdRequest2() {

    private var foldersType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558512, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so the value is already in place when the superclass
        // runs.
        screenType = 2
        super.onViewCreated(view, savedInstanceState)
        val activity = BaseApplication.mainActivity
        if (AppUtils.isContextAlive(activity) && AppUtils.isFragmentAlive(this)) {
            var folderBrowserFragment: Fragment?
            folderBrowserFragment = FolderBrowserFragment()
            val b = getArguments()
            if (b != null) {
                foldersType = b.getInt("parameterFoldersType")
            }
            if (foldersType == 1) {
                getView()?.findViewById<View>(R.id.ad_view)?.visibility = View.GONE
                getView()?.findViewById<View>(R.id.frame)?.visibility = View.GONE

                val b1 = Bundle()
                b1.putInt("parameterFoldersType", 1)
                folderBrowserFragment.arguments = b1
            }

            val childFragmentManager = getChildFragmentManager()
            childFragmentManager.beginTransaction()
                .replace(R.id.folder_browser_container, folderBrowserFragment!!, null)
                .commitAllowingStateLoss()
        }
    }
}
