/*
 * Dagger factory for Utils wrapping AppModule: get() and the static provideUtils both end in the
 * module's provider, which builds a Utils around the application. A null result throws a
 * NullPointerException, and this class keeps no instance of its own.
 */
package com.lanrivio.absensi.di.modules;

import com.lanrivio.absensi.utility.Utils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUtilsFactory implements Factory<Utils> {
  private final AppModule module;

  public AppModule_ProvideUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Utils get() {
    return provideUtils(module);
  }

  public static AppModule_ProvideUtilsFactory create(AppModule module) {
    return new AppModule_ProvideUtilsFactory(module);
  }

  public static Utils provideUtils(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
