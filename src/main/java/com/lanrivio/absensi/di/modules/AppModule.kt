/*
 * Dagger module built around the Application passed in at construction, which it hands out as both
 * Application and Context. The database comes from Database.getInstance and the DAO from that
 * database, and both are singletons, as is Utils. LinearLayoutManager and SessionManager are built
 * fresh for each injection.
 */
package com.lanrivio.absensi.di.modules

import android.app.Application
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanrivio.absensi.data.source.local.AbsensiDao
import com.lanrivio.absensi.data.source.local.Database
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.utility.Utils
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(val application: Application) {

    @Provides
    @Singleton
    fun provideApplication(): Application = application

    @Provides
    @Singleton
    fun provideContext(): Context = application

    @Provides
    @Singleton
    fun provideCryptocurrenciesDatabase(application: Application): Database = Database.getInstance(application)

    @Provides
    @Singleton
    fun providePengembalianHeaderDao(database: Database): AbsensiDao = database.absensiheaderDao()

    @Provides
    fun provideLinearLayoutManager(context: Context): LinearLayoutManager = LinearLayoutManager(context)

    @Provides
    fun provideSessionManager(): SessionManager = SessionManager(application)

    @Provides
    @Singleton
    fun provideUtils(): Utils = Utils(application)
}
