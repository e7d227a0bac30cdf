// Stand-in for an internal dialog of the OneSignal SDK's push registration (OneSignal is not
// served): its button handler. No OneSignal dialog is ever shown here, so it does nothing.
package com.onesignal.notifications.internal.registration.impl

import android.content.DialogInterface

class a_2 {
	object b {
		@JvmStatic
		fun f(owner: a_2, dialog: DialogInterface, which: Int) {}
	}
}
