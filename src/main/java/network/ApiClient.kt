package network

import app.chat.core.CompletionService
import app.support.AppConfig
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The chat's completion service, built on first use on the hidden host. */
class ApiClient {
    val client: OkHttpClient by lazy { OkHttpClient() }

    val api: Any by lazy {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl("https://" + AppConfig.chatHost + "/")
            .client(client)
            .build()
            .create(CompletionService::class.java)
    }
}
