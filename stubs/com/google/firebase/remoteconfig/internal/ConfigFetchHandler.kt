// Stand-in for Firebase Remote Config's fetch handler (firebase-config is not served): its fetch
// response. Nothing is fetched here, so none is made.
package com.google.firebase.remoteconfig.internal

class ConfigFetchHandler {
	class FetchResponse
}
