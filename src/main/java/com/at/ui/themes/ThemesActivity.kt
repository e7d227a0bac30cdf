/*
 * Hosts the themes screen. onCreate applies the current theme before inflating the layout, then
 * adds ThemeFragment. The view-model factory sends view models named by the dependency bundle to
 * that bundle.
 */
package com.at.ui.themes

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.subtitles.DependencyBundle
import app.support.applyCurrentTheme
import app.support.setupToolbar
import app.ui.LocalizedAppCompatActivity
import com.at.R
import factories.ComponentViewModelFactory
import locator.ServiceLocator

/** The themes screen (the drawer's Themes): it shows ThemeFragment. */
class ThemesActivity : LocalizedAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyCurrentTheme(this)
        setContentView(R.layout.activity_themes)
        setupToolbar(this)
        // After a re-creation the fragment manager restores ThemeFragment itself, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.themes_container, ThemeFragment()).commit()
        }
    }

    /** The app's view models (ThemeViewModel among them) come from its DependencyBundle. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            // Each read of the factory builds a fresh DependencyBundle.
            val bundle = DependencyBundle(applicationContext)
            return ComponentViewModelFactory(ServiceLocator(bundle.viewModelKeys), super.defaultViewModelProviderFactory, bundle)
        }
}
