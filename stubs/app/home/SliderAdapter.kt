// Interim stand-in for the first-commit app/home/SliderAdapter.kt (still in src/pending: its home
// slider, mode 0, and its text options, mode 2, need SliderView, HomeFragment and kin, which exist
// nowhere): only its mode 1, the themes grid, is here. Delete this file when SliderAdapter comes in.
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemClickListener
import app.theme.Theme
import app.theme.ThemeItemHolder
import com.at.R
import com.at.ui.themes.ThemeFragment
import com.at.ui.themes.ThemesActivity
import com.bumptech.glide.Glide

class SliderAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var viewType: Int = 0
        private set
    var view: Any? = null
    var activity: Any? = null
    var handler: Any? = null
    var currentPage: Int = 0

    /** currentPage is reused here as the item width in pixels. */
    constructor(themesActivity: ThemesActivity, themesFragment: ThemeFragment, currentPage: Int) : this() {
        this.viewType = 1
        this.view = arrayListOf<Any>()
        this.activity = themesActivity
        this.handler = themesFragment
        this.currentPage = currentPage
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.fragment_theme_item, viewGroup, false)
        val layoutParams = view.layoutParams
        layoutParams.width = currentPage
        // Keeps a 1:1.4 aspect ratio, so a width of 300 gives a height of 420.
        layoutParams.height = (layoutParams.width * 1.4).toInt()
        view.layoutParams = layoutParams
        return ThemeItemHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getItemCount(): Int = (view as List<Theme>).size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ThemeItemHolder
        val theme = (view as List<Theme>)[position]
        // A nameId of -1 means there is no string resource, so the plain name is shown.
        val context = (activity as ThemesActivity).applicationContext
        holder.label.text = if (theme.nameId != -1) context.getText(theme.nameId) else theme.name
        // Image sources are tried in order: color resource, then resourceId, then URL.
        if (theme.color != -1) {
            holder.image.setImageResource(theme.color)
        } else if (theme.resourceId != -1) {
            Glide.with(context).load(theme.resourceId).centerCrop().error(R.drawable.placeholder).into(holder.image)
        } else if (theme.url.isNotEmpty()) {
            Glide.with(context).load(theme.url).centerCrop().error(R.drawable.placeholder).into(holder.image)
        }
        holder.itemView.setOnClickListener(ItemClickListener(11, theme, this))
    }
}
