/*
 * Dagger module for the remote API. The RxJava2 call adapter and the Gson converter are
 * singletons. Each request for Retrofit builds a new instance from those two and the base URL that
 * SessionManager reports at that moment, and each AbsensiApiService is a new Retrofit proxy.
 * Retrofit's builder throws IllegalArgumentException for a base URL whose path doesn't end in a
 * slash.
 */
package com.lanrivio.absensi.di.modules

import com.lanrivio.absensi.data.source.remote.AbsensiApiService
import com.lanrivio.absensi.misc.SessionManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetModule {

    @Provides
    @Singleton
    fun provideRxJavaCallAdapter(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    @Provides
    @Singleton
    fun provideGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

    // The API's base url is the one the launcher handed in (SessionManager.urlConfig)
    @Provides
    fun provideRetrofit(rxJavaCallAdapterFactory: RxJava2CallAdapterFactory, gsonConverterFactory: GsonConverterFactory,
                        sessionManager: SessionManager): Retrofit =
        Retrofit.Builder()
            .baseUrl(sessionManager.urlConfig)
            .addCallAdapterFactory(rxJavaCallAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()

    /**
     * Unscoped like provideRetrofit, so each injection creates a new service from the Retrofit
     * passed in.
     */
    @Provides
    fun providesTotalApiInterface(retrofit: Retrofit): AbsensiApiService = retrofit.create(AbsensiApiService::class.java)
}
