package app.scan

import android.content.Context

/** The state one scan or search pass carries: the context it runs in. */
class ScanState(val context: Context)
