/*
 * Singleton Dagger component built from the app, network, service and activity-builder modules,
 * with AndroidInjectionModule supplying the injector map. The three inject methods fill the
 * @Inject members of the application and the two fragments, while AbsensiListActivity is injected
 * through the subcomponent that the builder module contributes.
 */
package com.lanrivio.absensi.di.component

import com.lanrivio.absensi.AbsensiApplication
import com.lanrivio.absensi.di.modules.AppModule
import com.lanrivio.absensi.di.modules.BuildersModule_ContributeAbsensiListActivity
import com.lanrivio.absensi.di.modules.NetModule
import com.lanrivio.absensi.service.ServiceModule
import com.lanrivio.absensi.ui.detail.FragmentNewAbsensi
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class, NetModule::class, ServiceModule::class, BuildersModule_ContributeAbsensiListActivity::class])
interface AppComponent {
    fun inject(absensiApplication: AbsensiApplication)

    fun inject(fragmentAbsensiList: FragmentAbsensiList)

    fun inject(fragmentNewAbsensi: FragmentNewAbsensi)
}
