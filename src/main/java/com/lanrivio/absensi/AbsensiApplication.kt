/*
 * Builds the Dagger component when the application starts and injects it into this object. The
 * dispatching injector must be filled before any Android component asks for it through
 * androidInjector.
 */
package com.lanrivio.absensi

import android.app.Application
import android.app.Fragment

import com.lanrivio.absensi.di.component.DaggerAppComponent
import com.lanrivio.absensi.di.modules.AppModule

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

class AbsensiApplication : Application(),HasAndroidInjector {

    @Inject
    lateinit var androidInjector:DispatchingAndroidInjector<Any>
    @Inject
    lateinit var dispatchingFragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate() {
        super.onCreate()
        // This runs right after super.onCreate so that androidInjector, which returns a lateinit
        // field, is never read before injection; reading it earlier throws.
        DaggerAppComponent.builder().appModule(AppModule(this)).build().inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

}
