/*
 * Wraps the plain Activity's base context in the locale LocaleHelper reports as configured, or
 * keeps the system locale when it reports none; final so subclasses can't bypass it.
 */
package app.ui

import app.support.LocaleHelper
import android.app.Activity
import android.content.Context

abstract class LocalizedActivity : Activity() {

    final override fun attachBaseContext(base: Context) {
        val locale = LocaleHelper.getConfiguredLocale()
        if (locale != null) {
            super.attachBaseContext(with(LocaleHelper) { base.wrapContextWithLocale(locale) })
        } else {
            super.attachBaseContext(base)
        }
    }
}
