/*
 * Static-only accessor for the SessionManager binding: it calls the module's provider, which
 * builds a new SessionManager each time, and throws a NullPointerException on a null result.
 */
package com.lanrivio.absensi.di.modules;

import com.lanrivio.absensi.misc.SessionManager;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSessionManagerFactory {
  private AppModule_ProvideSessionManagerFactory() {
  }

  public static SessionManager provideSessionManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
