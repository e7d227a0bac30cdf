// Stand-in for an ads SDK's load callback (the ads SDKs are not served): called once an ad is loaded.
package adevents

interface AdLoadCallback {
	fun onAdLoaded()
}
