/*
 * Shows the themes screen's grid. The fragment takes its ThemeViewModel from the activity's store
 * and builds a two-column RecyclerView around a SliderAdapter sized to half the screen. It then
 * refreshes that adapter whenever the view model's themes list changes. It must be hosted by
 * ThemesActivity, because the adapter gets requireActivity() cast to it.
 */
package com.at.ui.themes

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ActionAdapter
import app.home.SliderAdapter
import app.support.dpToPx
import app.support.getScreenWidth
import app.theme.ActivityStoreProvider
import app.theme.FunctionObserver
import app.theme.ThemeItemSpacing
import com.at.R

/** The themes grid, two columns; a picked image comes back through [chooser] (ActionAdapter). */
class ThemeFragment : Fragment(R.layout.fragment_theme) {

    /** The themes screen's view model, shared with its activity. */
    val viewModel: ThemeViewModel by ViewModelLazy(
        ThemeViewModel::class,
        { ActivityStoreProvider(this, 0)() as ViewModelStore },
        { ActivityStoreProvider(this, 2)() as ViewModelProvider.Factory },
        { ActivityStoreProvider(this, 1)() as CreationExtras }
    )

    /** Opens the image chooser of the custom theme (ThemePickerAction 1). */
    var chooser: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActionAdapter(this, 13))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spacing = dpToPx(requireContext(), 16)
        // The cell width leaves three gaps across a row, one at each edge and one in the middle.
        // With a 1080 px screen and 48 px spacing, (1080 - 144) / 2 = 468 px per cell.
        val adapter = SliderAdapter(requireActivity() as ThemesActivity, this, (getScreenWidth(requireContext()) - 3 * spacing) / 2)
        view.findViewById<RecyclerView>(R.id.themes_list).apply {
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(ThemeItemSpacing(spacing))
            this.adapter = adapter
        }
        // Observing with viewLifecycleOwner ties updates to the view's life rather than the
        // fragment's. Each new list replaces the adapter's whole list, hence the full refresh.
        viewModel.themes.observe(viewLifecycleOwner, FunctionObserver(1) {
            adapter.view = it
            adapter.notifyDataSetChanged()
        })
    }
}
