// Stand-in for Google Mobile Ads (not served): an ad request; no ad is ever loaded with it.
package com.google.android.gms.ads

class AdRequest private constructor() {
	class Builder {
		fun build(): AdRequest = AdRequest()
	}
}
