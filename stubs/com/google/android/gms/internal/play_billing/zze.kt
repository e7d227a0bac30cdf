// Stand-in for Play Billing's result helpers (Play Billing is not served): the response code that a
// billing result intent carries (6, an error, when it carries none), and a warning log.
package com.google.android.gms.internal.play_billing

import android.content.Intent
import android.util.Log

object zze {
	class Result(@JvmField val responseCode: Int)

	@JvmStatic
	fun zzf(intent: Intent?, tag: String): Result = Result(intent?.extras?.getInt("RESPONSE_CODE", 6) ?: 6)

	@JvmStatic
	fun zzl(tag: String, message: String) {
		Log.w(tag, message)
	}
}
