// Stand-in for Google Play services' app set id (play-services-appset is not served): never read here.
package com.google.android.gms.appset

interface AppSetIdInfo {
	fun getId(): String
}
