package com.at.components.slider

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.artist.Track
import app.playback.SearchLauncher
import app.ui.lists.ChannelFragment
import com.at.BaseApplication
import com.at.R

/**
 * The home screen's slider: a pager of slides, one per top track (its id and "artist title"),
 * that the home list's slider row turns every ten seconds. The slides come from
 * [BaseApplication.shuffleLists] once the row's [SlideAdapter.fragment] is set.
 */
class SliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val viewPager = ViewPager2(context)
    val adapter = SlideAdapter()

    init {
        viewPager.id = R.id.slider_pager
        viewPager.adapter = adapter
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The slides: each an array of the track's id and its "artist title" label. */
    class SlideAdapter : RecyclerView.Adapter<SlideAdapter.SlideHolder>() {
        val items = ArrayList<Array<String>>()
        private val slidesObserver = Observer<List<Array<String>>> { show(it) }

        /** The home screen that shows the slider: its slides follow the application's lists. */
        var fragment: ChannelFragment? = null
            set(value) {
                field = value
                BaseApplication.sliderItems.removeObserver(slidesObserver)
                value?.let { f -> BaseApplication.sliderItems.observe(f.viewLifecycleOwner, slidesObserver) }
            }

        fun show(slides: List<Array<String>>) {
            items.clear()
            items.addAll(slides)
            notifyDataSetChanged()
        }

        class SlideHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.slide_image)
            val label: TextView = view.findViewById(R.id.slide_label)
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SlideHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_slide, parent, false))

        /** A tap on a slide plays its track. */
        override fun onBindViewHolder(holder: SlideHolder, position: Int) {
            val slide = items[position]
            holder.label.text = slide[1]
            holder.itemView.setOnClickListener {
                val f = fragment ?: return@setOnClickListener
                SearchLauncher.openTrack(f.viewLifecycleOwner.lifecycleScope, Track(urlId = slide[0], title = slide[1]))
            }
        }
    }
}
