package com.at

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The main screen: toolbar, drawer, the tabs over their pager and the player bottom sheet.
 */
class MainActivity : AppCompatActivity() {

	var toolbar: Toolbar? = null
	var drawerLayout: DrawerLayout? = null
	var pager: ViewPager2? = null
	var bottomSheet: BottomSheetBehavior<View>? = null
	var playerView: View? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)

		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		this.toolbar = toolbar
		setSupportActionBar(toolbar)
		val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
		drawerLayout = drawer
		val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer)
		drawer.addDrawerListener(toggle)
		toggle.syncState()

		val pager = findViewById<ViewPager2>(R.id.pager)
		this.pager = pager
		pager.adapter = TabPages(TABS.size)
		TabLayoutMediator(findViewById<TabLayout>(R.id.tabs), pager) { tab, position ->
			tab.setText(TABS[position])
		}.attach()

		val sheet = findViewById<View>(R.id.player_sheet)
		playerView = sheet
		bottomSheet = BottomSheetBehavior.from(sheet)
		findViewById<View>(R.id.playback_bar).setOnClickListener {
			bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
		}

		// Back closes the drawer, then collapses the player sheet, before it leaves the screen.
		onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				when {
					drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
					isSheetExpanded() -> collapseSheet()
					else -> {
						isEnabled = false
						onBackPressedDispatcher.onBackPressed()
						isEnabled = true
					}
				}
			}
		})
	}

	fun isSheetExpanded(): Boolean = bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED

	fun collapseSheet() {
		bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
	}

	/** One empty page per tab; each tab's screens are shown in it. */
	private class TabPages(private val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		override fun getItemCount() = count

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val page = FrameLayout(parent.context)
			page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			return object : RecyclerView.ViewHolder(page) {}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			holder.itemView.tag = position
		}
	}

	companion object {
		/** The tabs, by the string ids that the tab code switches on. */
		val TABS = intArrayOf(R.string.themes, R.string.languages, R.string.settings, R.string.dark_mode, R.string.repeat)
	}
}
