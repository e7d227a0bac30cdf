package app.ui

import app.support.LocaleHelper
import h.l_2
import android.content.Context

abstract class LocalizedAppCompatActivity : l_2() {

    /**
     * Final so that subclasses cannot skip the locale wrapping. A null configured locale keeps the
     * base context.
     */
    final override fun attachBaseContext(base: Context) {
        val locale = LocaleHelper.configuredLocale
        if (locale != null) {
            super.attachBaseContext(LocaleHelper.wrapContextWithLocale(base, locale))
        } else {
            super.attachBaseContext(base)
        }
    }
}
