package app.themes

import app.support.StringDecoder
import com.at.ui.themes.RemoteTheme
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** The themes server's list of themes. */
interface ThemeService {
    @GET(".")
    suspend fun getThemes(): Response<List<RemoteTheme>>

    companion object {
        /**
         * The service on the themes server, whose address is hidden: with it blank, Retrofit refuses
         * the base address and the list's loader (ThemeListLoader) reports that and gives no themes.
         */
        fun create(): ThemeService = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://${StringDecoder.decode("")}/")
            .build()
            .create(ThemeService::class.java)
    }
}
