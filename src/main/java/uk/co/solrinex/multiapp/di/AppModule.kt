package uk.co.solrinex.multiapp.di

import android.app.Application
import android.content.Context
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.remote.services.WebService

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    fun provideContext(): Context = application

    /** Room with the migrations MIGRATION_1_25 to MIGRATION_29_30 (AppDatabase.build). */
    @Provides
    @Singleton
    fun provideDatabase(context: Context): AppDatabase = AppDatabase.build(context)

    /**
     * The results server is the system property results.server.url when set (tests and the start
     * command point it at the stub server's port), else the string resource results_server_url.
     */
    @Provides
    @Singleton
    fun provideWebService(context: Context): WebService =
        createWebService(System.getProperty(BASE_URL_PROPERTY) ?: context.getString(R.string.results_server_url))

    companion object {
        const val BASE_URL_PROPERTY = "results.server.url"
        /** The server's dates: local time without zone. */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

        fun createWebService(baseUrl: String, client: OkHttpClient = OkHttpClient()): WebService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat(DATE_FORMAT).create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(WebService::class.java)
    }
}
