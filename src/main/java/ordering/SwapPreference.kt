package ordering

import android.content.Context
import app.main.handlers.AppContextHolder
import kotlin.random.Random

/**
 * Whether this install tries the second ad network of the order first: drawn once, at random, and
 * kept in the app's preferences, so an install keeps its order.
 */
class SwapPreference {
    fun shouldSwap(): Boolean {
        val context = AppContextHolder.context ?: return false
        val prefs = context.getSharedPreferences("ad_order", Context.MODE_PRIVATE)
        if (!prefs.contains(KEY)) prefs.edit().putBoolean(KEY, Random.nextBoolean()).apply()
        return prefs.getBoolean(KEY, false)
    }

    companion object {
        private const val KEY = "swap_first_two"

        @JvmField
        val instance = SwapPreference()
    }
}
