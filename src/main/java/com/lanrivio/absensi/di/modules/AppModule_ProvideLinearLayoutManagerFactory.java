/*
 * Static-only helper for the LinearLayoutManager binding: the private constructor allows no
 * instances and there is no Factory object. Callers pass the module and Context directly, and a
 * null result throws a NullPointerException.
 */
package com.lanrivio.absensi.di.modules;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import dagger.internal.Preconditions;

public final class AppModule_ProvideLinearLayoutManagerFactory {
  private AppModule_ProvideLinearLayoutManagerFactory() {
  }

  public static LinearLayoutManager provideLinearLayoutManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLinearLayoutManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
