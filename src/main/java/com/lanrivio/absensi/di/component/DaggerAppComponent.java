/*
 * Wires the app's object graph from AppModule and NetModule and injects the application, two
 * fragments and, through a subcomponent, the list activity. initialize creates memoized providers
 * for the Retrofit call adapter and converter, the Application→Database→DAO chain, Utils and
 * Context. Private getters rebuild the API service, repository, view model and layout managers on
 * each injection. SessionManager comes from a direct module call every time it is needed. The
 * constructor stores the modules and runs initialize before any inject method can read the
 * providers.
 */
package com.lanrivio.absensi.di.component;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrivio.absensi.AbsensiApplication;
import com.lanrivio.absensi.AbsensiApplication_MembersInjector;
import com.lanrivio.absensi.data.source.AbsensiRepository;
import com.lanrivio.absensi.data.source.local.AbsensiDao;
import com.lanrivio.absensi.data.source.local.Database;
import com.lanrivio.absensi.data.source.remote.AbsensiApiService;
import com.lanrivio.absensi.di.modules.AppModule;
import com.lanrivio.absensi.di.modules.AppModule_ProvideApplicationFactory;
import com.lanrivio.absensi.di.modules.AppModule_ProvideContextFactory;
import com.lanrivio.absensi.di.modules.AppModule_ProvideCryptocurrenciesDatabaseFactory;
import com.lanrivio.absensi.di.modules.AppModule_ProvideLinearLayoutManagerFactory;
import com.lanrivio.absensi.di.modules.AppModule_ProvidePengembalianHeaderDaoFactory;
import com.lanrivio.absensi.di.modules.AppModule_ProvideSessionManagerFactory;
import com.lanrivio.absensi.di.modules.AppModule_ProvideUtilsFactory;
import com.lanrivio.absensi.di.modules.BuildersModule_ContributeAbsensiListActivity;
import com.lanrivio.absensi.di.modules.NetModule;
import com.lanrivio.absensi.di.modules.NetModule_ProvideGsonConverterFactoryFactory;
import com.lanrivio.absensi.di.modules.NetModule_ProvideRetrofitFactory;
import com.lanrivio.absensi.di.modules.NetModule_ProvideRxJavaCallAdapterFactory;
import com.lanrivio.absensi.di.modules.NetModule_ProvidesTotalApiInterfaceFactory;
import com.lanrivio.absensi.ui.detail.FragmentNewAbsensi;
import com.lanrivio.absensi.ui.detail.FragmentNewAbsensi_MembersInjector;
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity;
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity_MembersInjector;
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList;
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiListViewModel;
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiListViewModelFactory;
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList_MembersInjector;
import com.lanrivio.absensi.utility.Utils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  private final AppModule appModule;

  private final NetModule netModule;

  // These provider fields are not final because initialize assigns them, not the constructor
  // itself.
  private Provider<RxJava2CallAdapterFactory> provideRxJavaCallAdapterProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<Database> provideCryptocurrenciesDatabaseProvider;

  private Provider<AbsensiDao> providePengembalianHeaderDaoProvider;

  private Provider<Utils> provideUtilsProvider;

  private Provider<Context> provideContextProvider;

  private Provider<BuildersModule_ContributeAbsensiListActivity.AbsensiListActivitySubcomponent.Factory> absensiListActivitySubcomponentFactoryProvider;

  private DaggerAppComponent(AppModule appModuleParam, NetModule netModuleParam) {
    this.appModule = appModuleParam;
    this.netModule = netModuleParam;
    initialize(appModuleParam, netModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Single-entry map keyed by the AbsensiListActivity class. Any other class finds no factory
  // here. The raw Provider cast is needed because the field is typed to the concrete subcomponent
  // factory, not to AndroidInjector.Factory<?>.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(AbsensiListActivity.class, (Provider) absensiListActivitySubcomponentFactoryProvider);
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Uses the same class-keyed map as the object injector plus an empty string-keyed map, so it
  // holds the same single entry.
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Each call builds a new Retrofit. It reuses the memoized call adapter and converter factories
  // and gets its SessionManager from a fresh module call.
  private Retrofit getRetrofit() {
    return NetModule_ProvideRetrofitFactory.provideRetrofit(netModule, provideRxJavaCallAdapterProvider.get(), provideGsonConverterFactoryProvider.get(), AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
  }

  private AbsensiApiService getAbsensiApiService() {
    return NetModule_ProvidesTotalApiInterfaceFactory.providesTotalApiInterface(netModule, getRetrofit());
  }

  // Arguments follow the order used by AbsensiRepository_Factory.newInstance. DAO, Utils and
  // Context come from memoized providers, so repositories share them, but each repository gets its
  // own API service and Retrofit.
  private AbsensiRepository getAbsensiRepository() {
    return new AbsensiRepository(getAbsensiApiService(), providePengembalianHeaderDaoProvider.get(), provideUtilsProvider.get(), AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule), provideContextProvider.get());
  }

  private FragmentAbsensiListViewModel getFragmentAbsensiListViewModel() {
    return new FragmentAbsensiListViewModel(getAbsensiRepository());
  }

  // The view model is created when this factory is built, once per fragment injection, and the
  // factory holds it.
  private FragmentAbsensiListViewModelFactory getFragmentAbsensiListViewModelFactory() {
    return new FragmentAbsensiListViewModelFactory(getFragmentAbsensiListViewModel());
  }

  // Each caller gets the result of its own module call. FragmentAbsensiList therefore receives two
  // separate calls, one for each layout-manager field.
  private LinearLayoutManager getLinearLayoutManager() {
    return AppModule_ProvideLinearLayoutManagerFactory.provideLinearLayoutManager(appModule, provideContextProvider.get());
  }

  private void initialize(final AppModule appModuleParam, final NetModule netModuleParam) {
    // Not memoized: each get() returns a new subcomponent factory. The factory keeps no state of
    // its own beyond its link to this component.
    this.absensiListActivitySubcomponentFactoryProvider = new Provider<BuildersModule_ContributeAbsensiListActivity.AbsensiListActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_ContributeAbsensiListActivity.AbsensiListActivitySubcomponent.Factory get() {
        return new AbsensiListActivitySubcomponentFactory();
      }
    };
    // DoubleCheck.provider wraps a factory so the first get() creates the value and every later
    // get() returns that same instance, with thread-safe initialization.
    this.provideRxJavaCallAdapterProvider = DoubleCheck.provider(NetModule_ProvideRxJavaCallAdapterFactory.create(netModuleParam));
    this.provideGsonConverterFactoryProvider = DoubleCheck.provider(NetModule_ProvideGsonConverterFactoryFactory.create(netModuleParam));
    // The assignments are nested inside the arguments. provideApplicationProvider is set first and
    // feeds the Database provider, which in turn feeds the DAO provider. So all three are
    // memoized, and the DAO always comes from the one Database built on the one Application.
    this.providePengembalianHeaderDaoProvider = DoubleCheck.provider(AppModule_ProvidePengembalianHeaderDaoFactory.create(appModuleParam, provideCryptocurrenciesDatabaseProvider = DoubleCheck.provider(AppModule_ProvideCryptocurrenciesDatabaseFactory.create(appModuleParam, provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam))))));
    this.provideUtilsProvider = DoubleCheck.provider(AppModule_ProvideUtilsFactory.create(appModuleParam));
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
  }

  @Override
  public void inject(AbsensiApplication absensiApplication) {
    injectAbsensiApplication(absensiApplication);
  }

  @Override
  public void inject(FragmentAbsensiList fragmentAbsensiList) {
    injectFragmentAbsensiList(fragmentAbsensiList);
  }

  @Override
  public void inject(FragmentNewAbsensi fragmentNewAbsensi) {
    injectFragmentNewAbsensi(fragmentNewAbsensi);
  }

  // Both injectors are new DispatchingAndroidInjector instances built at call time, each from the
  // single-entry activity map.
  private AbsensiApplication injectAbsensiApplication(AbsensiApplication instance) {
    AbsensiApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    AbsensiApplication_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  // Two Retrofit instances are built per injection. One is inside the view model factory's
  // repository, and the other comes from injectApiInterface.
  private FragmentAbsensiList injectFragmentAbsensiList(FragmentAbsensiList instance) {
    FragmentAbsensiList_MembersInjector.injectFragmentHeaderViewModelFactory(instance, getFragmentAbsensiListViewModelFactory());
    FragmentAbsensiList_MembersInjector.injectLayoutManager(instance, getLinearLayoutManager());
    FragmentAbsensiList_MembersInjector.injectLayoutManagerLainnya(instance, getLinearLayoutManager());
    FragmentAbsensiList_MembersInjector.injectSessionManager(instance, AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
    FragmentAbsensiList_MembersInjector.injectUtils(instance, provideUtilsProvider.get());
    // The DAO is the same memoized instance the repository uses, so the fragment and its view
    // model write through one DAO.
    FragmentAbsensiList_MembersInjector.injectAbsensiDao(instance, providePengembalianHeaderDaoProvider.get());
    FragmentAbsensiList_MembersInjector.injectApiInterface(instance, getAbsensiApiService());
    return instance;
  }

  // The API service set here builds yet another Retrofit. This fragment gets no view model factory
  // or DAO.
  private FragmentNewAbsensi injectFragmentNewAbsensi(FragmentNewAbsensi instance) {
    FragmentNewAbsensi_MembersInjector.injectLayoutManager(instance, getLinearLayoutManager());
    FragmentNewAbsensi_MembersInjector.injectApiInterface(instance, getAbsensiApiService());
    FragmentNewAbsensi_MembersInjector.injectSessionManager(instance, AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
    FragmentNewAbsensi_MembersInjector.injectUtils(instance, provideUtilsProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException as soon as null is passed, rather than later at
      // build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule was never set. netModule is optional and falls
      // back to a NetModule built with its no-argument constructor.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerAppComponent(appModule, netModule);
    }
  }

  private final class AbsensiListActivitySubcomponentFactory implements BuildersModule_ContributeAbsensiListActivity.AbsensiListActivitySubcomponent.Factory {
    @Override
    public BuildersModule_ContributeAbsensiListActivity.AbsensiListActivitySubcomponent create(AbsensiListActivity activity) {
      // A null activity throws NullPointerException here. Apart from that check, the activity is
      // not kept.
      Preconditions.checkNotNull(activity);
      return new AbsensiListActivitySubcomponentImpl(activity);
    }
  }

  private final class AbsensiListActivitySubcomponentImpl implements BuildersModule_ContributeAbsensiListActivity.AbsensiListActivitySubcomponent {
    /**
     * The constructor ignores the activity. Only the instance later passed to inject receives
     * fields.
     */
    private AbsensiListActivitySubcomponentImpl(AbsensiListActivity activity) {
    }

    @Override
    public void inject(AbsensiListActivity activity) {
      injectAbsensiListActivity(activity);
    }

    /**
     * Sets only the SessionManager, through a fresh module call. Being an inner class, it reaches
     * the outer component's appModule directly.
     */
    private AbsensiListActivity injectAbsensiListActivity(AbsensiListActivity instance) {
      AbsensiListActivity_MembersInjector.injectSessionManager(instance, AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
      return instance;
    }
  }
}
