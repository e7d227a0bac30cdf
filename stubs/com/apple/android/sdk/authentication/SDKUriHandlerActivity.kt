// Stand-in for Apple's MusicKit Android SDK sign-in activity (the SDK is not served): an
// activity that signs nobody in. MusicUtils.openAppStoreListing (the SDK's store-page helper)
// takes it.
package com.apple.android.sdk.authentication

import android.app.Activity

open class SDKUriHandlerActivity : Activity()
