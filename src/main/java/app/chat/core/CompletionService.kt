package app.chat.core

import com.at.ui.chat.Completion
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming

/** The fallback model's completion endpoint; the reply streams back line by line. */
interface CompletionService {
    @Streaming
    @POST(".")
    fun complete(@Body completion: Completion): Call<ResponseBody>
}
