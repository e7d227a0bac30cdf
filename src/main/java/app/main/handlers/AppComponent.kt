package app.main.handlers

import android.content.Context

/** The application's dependency component, built once per process by ComponentInitializer. */
class AppComponent(val context: Context) : ChatApi
