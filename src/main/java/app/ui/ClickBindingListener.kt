package app.ui

import android.view.View
import androidx.recyclerview.widget.a0_2

class ClickBindingListener(val host: RecyclerViewController) : a0_2 {

    /**
     * Every view passed here gets the host's adapterCallback as its click listener.
     */
    override fun b(view: View) {
        val action = host.layoutProvider
        view.setOnClickListener(host.adapterCallback)
    }

    override fun a(view: View) {}
}
