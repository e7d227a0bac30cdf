/*
 * A callback taking a RecyclerView, an item number and a view that ignores all three.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NoOpViewAction : (RecyclerView, Int, View) -> Unit {

    override fun invoke(recyclerView: RecyclerView, item: Int, extra: View) {
    }
}
