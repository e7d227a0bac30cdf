// Stand-in for Google Play services' WebImage (play-services-base is not served): an image address.
package com.google.android.gms.common.images

import android.net.Uri

class WebImage(val url: Uri)
