package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Turns the home slider to its next slide: first ten seconds after the row is made (kind 0), then after each turn (kind 1). */
class SlideRunnable(private val adapter: SliderAdapter, private val kind: Int) : Runnable {
    override fun run() = adapter.nextSlide()
}

/** Keeps the slider row's page in step when the user swipes the slider. */
class PageChangeListener(private val adapter: SliderAdapter, private val kind: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        adapter.currentPage = position
    }
}

/** The home list's slider row. */
class ArtistItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
