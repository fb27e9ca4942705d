/*
 * Builds AbsensiRepository instances from five providers. get() asks each provider for a value in
 * constructor order (API service, DAO, Utils, SessionManager, Context) and passes them to
 * newInstance, which calls the constructor. The constructor and create only store the providers,
 * so no dependency is resolved until get() runs. The component in this document does not use this
 * class; it calls the AbsensiRepository constructor itself.
 */
package com.lanrivio.absensi.data.source;

import android.content.Context;

import com.lanrivio.absensi.data.source.local.AbsensiDao;
import com.lanrivio.absensi.data.source.remote.AbsensiApiService;
import com.lanrivio.absensi.misc.SessionManager;
import com.lanrivio.absensi.utility.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbsensiRepository_Factory implements Factory<AbsensiRepository> {
    private final Provider<AbsensiApiService> apiInterfaceProvider;
    private final Provider<AbsensiDao> absensiDaoProvider;
    private final Provider<Utils> utilsProvider;
    private final Provider<SessionManager> sessionManagerProvider;
    private final Provider<Context> contextProvider;

    public AbsensiRepository_Factory(Provider<AbsensiApiService> apiInterfaceProvider,
                                     Provider<AbsensiDao> absensiDaoProvider,
                                     Provider<Utils> utilsProvider,
                                     Provider<SessionManager> sessionManagerProvider,
                                     Provider<Context> contextProvider) {
        this.apiInterfaceProvider = apiInterfaceProvider;
        this.absensiDaoProvider = absensiDaoProvider;
        this.utilsProvider = utilsProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Every call resolves all five providers again and builds a new repository. The factory keeps
     * no instance, so whether repositories share dependencies depends only on what the providers
     * return.
     */
    @Override
    public AbsensiRepository get() {
        return newInstance(apiInterfaceProvider.get(),
                absensiDaoProvider.get(),
                utilsProvider.get(),
                sessionManagerProvider.get(),
                contextProvider.get());
    }

    public static AbsensiRepository_Factory create(Provider<AbsensiApiService> apiInterfaceProvider,
                                                   Provider<AbsensiDao> absensiDaoProvider,
                                                   Provider<Utils> utilsProvider,
                                                   Provider<SessionManager> sessionManagerProvider,
                                                   Provider<Context> contextProvider) {
        return new AbsensiRepository_Factory(
                apiInterfaceProvider,
                absensiDaoProvider,
                utilsProvider,
                sessionManagerProvider,
                contextProvider);
    }

    /**
     * For callers that already hold the dependencies. The argument order must match the
     * AbsensiRepository constructor, because the values are passed straight through.
     */
    public static AbsensiRepository newInstance(AbsensiApiService apiInterface,
                                                AbsensiDao absensiDao,
                                                Utils utils,
                                                SessionManager sessionManager,
                                                Context context) {
        return new AbsensiRepository(apiInterface,
                absensiDao,
                utils,
                sessionManager,
                context);
    }
}
