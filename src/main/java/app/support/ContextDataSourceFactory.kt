package app.support

import android.content.Context

/** Hands the application context to what a view model or holder builds. */
class ContextDataSourceFactory(@JvmField val context: Context)
