/*
 * Static-only accessor that asks NetModule to turn a Retrofit instance into an AbsensiApiService.
 * The private constructor blocks instances, and a null result throws a NullPointerException.
 */
package com.lanrivio.absensi.di.modules;

import com.lanrivio.absensi.data.source.remote.AbsensiApiService;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class NetModule_ProvidesTotalApiInterfaceFactory {
  private NetModule_ProvidesTotalApiInterfaceFactory() {
  }

  public static AbsensiApiService providesTotalApiInterface(NetModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesTotalApiInterface(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
