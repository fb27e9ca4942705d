/*
 * Dagger factory for the RxJava2 call adapter: get() delegates to the static
 * provideRxJavaCallAdapter, which calls NetModule and throws a NullPointerException with the
 * message if the module returns null.
 */
package com.lanrivio.absensi.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetModule_ProvideRxJavaCallAdapterFactory implements Factory<RxJava2CallAdapterFactory> {
  private final NetModule module;

  public NetModule_ProvideRxJavaCallAdapterFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    // Each call reaches the module method again, because this class keeps no instance.
    return provideRxJavaCallAdapter(module);
  }

  public static NetModule_ProvideRxJavaCallAdapterFactory create(NetModule module) {
    return new NetModule_ProvideRxJavaCallAdapterFactory(module);
  }

  public static RxJava2CallAdapterFactory provideRxJavaCallAdapter(NetModule instance) {
    return Preconditions.checkNotNull(instance.provideRxJavaCallAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
