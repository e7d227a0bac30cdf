/*
 * Maps an integer request code to a value that is built fresh on each invoke call. The values
 * include decoded strings, date text formatted at call time, date formatters, a Calendar, fixed
 * floats, API URLs, a Glide center-crop option and, for any other code, the search icon. Because
 * the class is a () -> Any? function, an instance can be passed wherever a no-argument supplier is
 * expected. The caller must cast the Any? result to the type that its code yields.
 */
package app.support

import android.util.Base64
import androidx.core.content.ContextCompat as Drawables
import app.main.handlers.AppContextHolder.context as app
import com.at.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import java.net.URL as ApiUrl
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DefaultValueProvider(val requestType: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (requestType) {
            0 -> return StringDecoder.decode("")
            1 -> return StringDecoder.decode("")
            2 -> return StringDecoder.decode("")
            3 -> return StringDecoder.decode("")
            4 -> return StringDecoder.decode("")
            5 -> return StringDecoder.decode("")
            6 -> return StringDecoder.decode("")
            7 -> return StringDecoder.decode("")
            8 -> return SimpleDateFormat("", Locale.US).format(Date())
            // Works like code 8, except that the first character of the formatted text is dropped.
            9 -> return SimpleDateFormat("", Locale.US).format(Date()).drop(1)
            10 -> return SimpleDateFormat("", Locale.US).format(Date())
            11 -> return StringDecoder.decode("")
            12 -> return StringDecoder.decode("")
            13 -> return StringDecoder.decode("")
            14 -> return StringDecoder.decode("")
            15 -> return "" + AppConfig.configSuffix
            16 -> return StringDecoder.decode("")
            17 -> return StringDecoder.decode("")
            18 -> return StringDecoder.decode("")
            19 -> {
                // XOR of two Base64-decoded byte arrays
                val parts = arrayOf("", "")
                val first = Base64.decode(parts[0], Base64.DEFAULT)
                val second = Base64.decode(parts[1], Base64.DEFAULT)
                // The output has the length of first, and each index within second's range gets
                // the XOR of the two bytes at that index.
                val result = ByteArray(first.size)
                for (i in second.indices) {
                    result[i] = (first[i].toInt() xor second[i].toInt()).toByte()
                }
                return result
            }
            20 -> return AppConfig.configPrefix + ""
            // Each call returns a new Calendar set to the current time, and codes 22 and 23 each
            // return a new formatter, so callers never share these mutable objects.
            21 -> return Calendar.getInstance()
            22 -> return SimpleDateFormat("", Locale.US)
            23 -> return SimpleDateFormat("", Locale.US)
            24 -> return 1.7777778f
            25 -> return 0.8888889f
            26 -> return ApiUrl(AppConfig.lfmApiUrl)
            27 -> return ApiUrl(AppConfig.spotifyMetaApiUrl)
            28 -> return RequestOptions().transform(CenterCrop())
            else -> return app?.let { Drawables.getDrawable(it, R.drawable.ic_search) }
        }
    }
}
