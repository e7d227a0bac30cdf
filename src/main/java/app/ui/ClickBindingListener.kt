/*
 * Gives each child view the host's adapterCallback as its click listener when the RecyclerView
 * attaches it; detaching changes nothing.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ClickBindingListener(val host: RecyclerViewController) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        val action = host.layoutProvider
        view.setOnClickListener(host.adapterCallback)
    }

    override fun onChildViewDetachedFromWindow(view: View) {}
}
