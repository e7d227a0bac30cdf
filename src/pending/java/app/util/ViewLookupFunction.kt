/*
 * Lookups for a view's parent view and its PageChangeListener tag, else null.
 */
package app.util

import android.view.View
import com.at.R

object ViewLookupFunction {
    val parentFinder: (View) -> View? = {
        it.parent as? View
    }
    val tagFinder: (View) -> Any? = {
        it.getTag(R.id.save_tag) as? PageChangeListener
    }
}
