/*
 * Fills in the two dispatching-injector fields of an AbsensiApplication. injectMembers takes one
 * value from each stored provider and passes it to the matching static setter. The component in
 * this document skips the providers: it calls the static setters directly with injectors it builds
 * itself.
 */
package com.lanrivio.absensi;

import android.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AbsensiApplication_MembersInjector implements MembersInjector<AbsensiApplication> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;

    public AbsensiApplication_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
                                              Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
    }

    @Override
    public void injectMembers(AbsensiApplication instance) {
        // The object injector is set before the fragment injector. Each get() may or may not
        // return a fresh value, depending on what the provider was built from.
        injectAndroidInjector(instance, androidInjectorProvider.get());
        injectDispatchingFragmentInjector(instance, dispatchingFragmentInjectorProvider.get());
    }

    public static MembersInjector<AbsensiApplication> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider) {
        return new AbsensiApplication_MembersInjector(androidInjectorProvider, dispatchingFragmentInjectorProvider);
    }

    /**
     * Writes the field directly, so the field must be reachable from this package. No null check
     * is made, so a null injector is stored as given.
     */
    public static void injectAndroidInjector(AbsensiApplication instance,
                                             DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectDispatchingFragmentInjector(AbsensiApplication instance,
                                                         DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
        instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
    }
}
