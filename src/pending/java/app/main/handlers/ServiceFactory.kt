/*
 * A Provider that returns one of six objects, chosen by the index fixed at construction, and
 * builds it afresh on each get with no caching here. Indices 0, 2, 3 and 4 assemble objects from
 * the parent component's providers: a chat service, a theme list loader, theme remote data and a
 * theme service. Indices 1 and 5 build Retrofit instances directly. Index 1 targets the themes
 * host through an OkHttp client with certificate pinning and an auth interceptor. Index 5 uses a
 * default Gson and a base URL from AppUtils2.buildUrl. Any other index throws AssertionError.
 */
package app.main.handlers

import app.chat.core.ChatService
import app.theme.ThemeListLoader
import app.themes.ThemeRemoteData
import app.themes.ThemeService
import app.support.AppUtils2
import app.support.CertificatePins
import app.support.AppConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Provider

class ServiceFactory(private val parent: AppComponent, private val index: Int) : Provider<Any> {
    override fun get(): Any {
        val component = parent
        when (index) {
            0 -> {
                return component.chatRetrofitProvider.get().create(ChatService::class.java)
            }
            1 -> {
                val host = "https://${AppConfig.themesHost.value}/"
                val builder = GsonBuilder()
                builder.j = true
                val gson = builder.create()

                val retrofitBuilder = Retrofit.Builder()
                val gsonConverterFactory = GsonConverterFactory.create(gson)
                retrofitBuilder.addConverterFactory(gsonConverterFactory)
                retrofitBuilder.baseUrl(host)

                val okHttpClientBuilder = OkHttpClient.Builder()
                val certificatePinner = CertificatePins.pinner.value
                okHttpClientBuilder.certificatePinner(certificatePinner)
                okHttpClientBuilder.b(3, TimeUnit.MINUTES)
                okHttpClientBuilder.c(3, TimeUnit.MINUTES)
                val authInterceptor = AuthInterceptor()
                okHttpClientBuilder.addInterceptor(authInterceptor)
                // The client is built here, so builder changes made after this line would not
                // reach Retrofit.
                retrofitBuilder.client(okHttpClientBuilder.build())
                return retrofitBuilder.build()
            }
            2 -> {
                return ThemeListLoader(component.themeRemoteDataProvider.get())
            }
            3 -> {
                return ThemeRemoteData(component.themeServiceProvider.get())
            }
            4 -> {
                return component.retrofitProvider.get().create(ThemeService::class.java)
            }
            5 -> {
                // No OkHttp client is set here, so Retrofit falls back to its own default client
                // without the pinning or interceptor used in case 1.
                val host = AppUtils2.buildUrl("")
                val retrofitBuilder = Retrofit.Builder()
                val gson = Gson()
                val gsonConverterFactory = GsonConverterFactory.create(gson)
                retrofitBuilder.addConverterFactory(gsonConverterFactory)
                retrofitBuilder.baseUrl(host)
                return retrofitBuilder.build()
            }
            else -> throw AssertionError(index)
        }
    }
}
