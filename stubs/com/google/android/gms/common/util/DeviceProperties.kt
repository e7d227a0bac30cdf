// Stand-in for play-services-basement's DeviceProperties (not served): only isTablet, read as a
// screen whose smallest width is at least 600dp.
package com.google.android.gms.common.util

import android.content.Context

object DeviceProperties {
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
