/*
 * Dagger factory for AbsensiDao: it keeps the module and a Database provider, resolves the
 * database on get() and asks the module for that database's DAO. It throws a NullPointerException
 * with the stated message on a null result.
 */
package com.lanrivio.absensi.di.modules;

import com.lanrivio.absensi.data.source.local.AbsensiDao;
import com.lanrivio.absensi.data.source.local.Database;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvidePengembalianHeaderDaoFactory implements Factory<AbsensiDao> {
  private final AppModule module;

  private final Provider<Database> databaseProvider;

  public AppModule_ProvidePengembalianHeaderDaoFactory(AppModule module, Provider<Database> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AbsensiDao get() {
    // The database is resolved first, so the DAO always comes from the Database binding, which
    // AppModule marks @Singleton.
    return providePengembalianHeaderDao(module, databaseProvider.get());
  }

  public static AppModule_ProvidePengembalianHeaderDaoFactory create(AppModule module, Provider<Database> databaseProvider) {
    return new AppModule_ProvidePengembalianHeaderDaoFactory(module, databaseProvider);
  }

  public static AbsensiDao providePengembalianHeaderDao(AppModule instance, Database database) {
    return Preconditions.checkNotNull(instance.providePengembalianHeaderDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
