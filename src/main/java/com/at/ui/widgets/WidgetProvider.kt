package com.at.ui.widgets

import android.appwidget.AppWidgetProvider

/** The home-screen widget's provider (DefaultsProvider 18). */
class WidgetProvider : AppWidgetProvider()
