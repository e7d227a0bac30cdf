// Stand-in for Firebase Sessions' event encoder (firebase-sessions is not served), used by the merged
// class app.bridge.ActionAdapter, which nothing creates for it. No event exists here: it encodes none.
package com.google.firebase.sessions

object SessionEvents {
	@JvmField
	val SESSION_EVENT_ENCODER = Encoder()

	class Encoder {
		fun encode(event: SessionEvent): String = ""
	}
}
