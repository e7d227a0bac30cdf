// Stand-in for an InMobi SDK internal (InMobi is not served): the handler of a task's result (the
// onSuccess branch of the merged class app.util6.CallbackAdapter). No InMobi ad loads here, so it
// does nothing.
package com.inmobi.media

class Q0_2 {
	companion object {
		@JvmStatic
		fun a(owner: P0_2, result: Any?) {}
	}
}
