/*
 * Dagger module that declares a subcomponent for AbsensiListActivity and puts its factory into the
 * AndroidInjector factory map, so dagger.android injection for that activity can find an injector.
 * The private constructor keeps the abstract module from being instantiated.
 */
package com.lanrivio.absensi.di.modules;

import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = BuildersModule_ContributeAbsensiListActivity.AbsensiListActivitySubcomponent.class)
public abstract class BuildersModule_ContributeAbsensiListActivity {
  private BuildersModule_ContributeAbsensiListActivity() {
  }

  /**
   * Keyed by the activity class, which dagger.android matches against the runtime class of the
   * activity being injected.
   */
  @Binds
  @IntoMap
  @ClassKey(AbsensiListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AbsensiListActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface AbsensiListActivitySubcomponent extends AndroidInjector<AbsensiListActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AbsensiListActivity> {
    }
  }
}
