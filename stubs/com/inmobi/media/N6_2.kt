// Stand-in for an InMobi SDK internal (InMobi is not served): the click handler of one of its ad
// views. No InMobi ad is shown here, so it does nothing.
package com.inmobi.media

import android.view.View

class N6_2 {
	companion object {
		@JvmStatic
		fun a(owner: N6_2, view: View?) {}
	}
}
