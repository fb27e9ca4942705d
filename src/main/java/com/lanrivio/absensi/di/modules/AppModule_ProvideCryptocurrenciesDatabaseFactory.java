/*
 * Dagger factory for the Database. It holds the module and a provider of Application, and get()
 * resolves the Application first and then passes it to the module's provider method. The static
 * method serves callers that already hold an Application, and a null result throws a
 * NullPointerException.
 */
package com.lanrivio.absensi.di.modules;

import android.app.Application;
import com.lanrivio.absensi.data.source.local.Database;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideCryptocurrenciesDatabaseFactory implements Factory<Database> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideCryptocurrenciesDatabaseFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Database get() {
    // The Application provider is asked again on every get(), and this class caches no result.
    return provideCryptocurrenciesDatabase(module, applicationProvider.get());
  }

  public static AppModule_ProvideCryptocurrenciesDatabaseFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideCryptocurrenciesDatabaseFactory(module, applicationProvider);
  }

  public static Database provideCryptocurrenciesDatabase(AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideCryptocurrenciesDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
