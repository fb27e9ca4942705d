/*
 * Static-only accessor for the Retrofit binding, with no Factory object and a private constructor.
 * Callers pass the module along with the call adapter, converter and SessionManager they have
 * already resolved, and a null result from the module throws a NullPointerException.
 */
package com.lanrivio.absensi.di.modules;

import com.lanrivio.absensi.misc.SessionManager;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetModule_ProvideRetrofitFactory {
  private NetModule_ProvideRetrofitFactory() {
  }

  public static Retrofit provideRetrofit(NetModule instance, RxJava2CallAdapterFactory rxJavaCallAdapterFactory, GsonConverterFactory gsonConverterFactory, SessionManager sessionManager) {
    return Preconditions.checkNotNull(instance.provideRetrofit(rxJavaCallAdapterFactory, gsonConverterFactory, sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
