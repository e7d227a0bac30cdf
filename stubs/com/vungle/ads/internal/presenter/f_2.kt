// Stand-in for an internal presenter of the Vungle (Liftoff) ads SDK (not served): its dialog
// button handler. No Vungle ad runs here, so it does nothing.
package com.vungle.ads.internal.presenter

import android.content.DialogInterface

class f_2 {
	companion object {
		@JvmStatic
		fun a(owner: f_2, dialog: DialogInterface, which: Int) {}

		/** Its dialog dismiss handler (DismissHandler kind 1). */
		@JvmStatic
		fun b(owner: f_2, dialog: DialogInterface) {}
	}
}
