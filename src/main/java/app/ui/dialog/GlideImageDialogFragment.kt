/*
 * Shows a dialog on a transparent window that loads the loader drawable through Glide into its
 * image view, and closes through a ClickHandler built with this fragment and code 16. Glide is
 * bound to this fragment, so the request follows the fragment's lifecycle rather than the
 * activity's.
 */
package app.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.listeners.ClickHandler
import com.at.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GlideImageDialogFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(1)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(R.layout.dialog_glide_imageview, container, false)
        // The placeholder stays up until the resource is ready, and AUTOMATIC lets Glide choose
        // what to keep in its disk cache for this source.
        Glide.with(this)
            .load(R.drawable.loader)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.ic_place_holder)
            .dontAnimate()
            .into(view.findViewById<ImageView>(R.id.imageView))

        view.findViewById<TextView>(R.id.buttonClose).setOnClickListener(ClickHandler(this, 16))
        return view
    }
}
