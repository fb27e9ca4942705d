/*
 * Sets seven fields of a FragmentAbsensiList from matching providers: its view-model factory, two
 * LinearLayoutManager objects, a SessionManager, a Utils, an AbsensiDao and an AbsensiApiService.
 * injectMembers calls get() once per provider, in constructor order, and hands each result to a
 * static per-field setter that writes straight into the fragment. Those fields must therefore be
 * visible from this package. Fragment code can rely on them only after injectMembers has run.
 */
package com.lanrivio.absensi.ui.headerlist;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrivio.absensi.data.source.local.AbsensiDao;
import com.lanrivio.absensi.data.source.remote.AbsensiApiService;
import com.lanrivio.absensi.misc.SessionManager;
import com.lanrivio.absensi.utility.Utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentAbsensiList_MembersInjector implements MembersInjector<FragmentAbsensiList> {
  /**
   * The field name follows the fragment field it fills, fragmentHeaderViewModelFactory, not the
   * type it provides.
   */
  private final Provider<FragmentAbsensiListViewModelFactory> fragmentHeaderViewModelFactoryProvider;

  /**
   * layoutManagerProvider and layoutManagerLainnyaProvider have the same type and are told apart
   * only by their position in the constructor. Swapping those two arguments swaps which field gets
   * which manager.
   */
  private final Provider<LinearLayoutManager> layoutManagerProvider;

  private final Provider<LinearLayoutManager> layoutManagerLainnyaProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<AbsensiDao> absensiDaoProvider;

  private final Provider<AbsensiApiService> apiInterfaceProvider;

  /**
   * Only stores the providers. Nothing is fetched until injectMembers runs.
   */
  public FragmentAbsensiList_MembersInjector(
      Provider<FragmentAbsensiListViewModelFactory> fragmentHeaderViewModelFactoryProvider,
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<LinearLayoutManager> layoutManagerLainnyaProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<Utils> utilsProvider,
      Provider<AbsensiDao> absensiDaoProvider, Provider<AbsensiApiService> apiInterfaceProvider) {
    this.fragmentHeaderViewModelFactoryProvider = fragmentHeaderViewModelFactoryProvider;
    this.layoutManagerProvider = layoutManagerProvider;
    this.layoutManagerLainnyaProvider = layoutManagerLainnyaProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.utilsProvider = utilsProvider;
    this.absensiDaoProvider = absensiDaoProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  public static MembersInjector<FragmentAbsensiList> create(
      Provider<FragmentAbsensiListViewModelFactory> fragmentHeaderViewModelFactoryProvider,
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<LinearLayoutManager> layoutManagerLainnyaProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<Utils> utilsProvider,
      Provider<AbsensiDao> absensiDaoProvider, Provider<AbsensiApiService> apiInterfaceProvider) {
    return new FragmentAbsensiList_MembersInjector(fragmentHeaderViewModelFactoryProvider, layoutManagerProvider, layoutManagerLainnyaProvider, sessionManagerProvider, utilsProvider, absensiDaoProvider, apiInterfaceProvider);
  }

  /**
   * If any get() throws, the fields set before it keep their values and the later ones stay unset.
   */
  @Override
  public void injectMembers(FragmentAbsensiList instance) {
    injectFragmentHeaderViewModelFactory(instance, fragmentHeaderViewModelFactoryProvider.get());
    injectLayoutManager(instance, layoutManagerProvider.get());
    injectLayoutManagerLainnya(instance, layoutManagerLainnyaProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectUtils(instance, utilsProvider.get());
    injectAbsensiDao(instance, absensiDaoProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  public static void injectFragmentHeaderViewModelFactory(FragmentAbsensiList instance,
      FragmentAbsensiListViewModelFactory fragmentHeaderViewModelFactory) {
    instance.fragmentHeaderViewModelFactory = fragmentHeaderViewModelFactory;
  }

  public static void injectLayoutManager(FragmentAbsensiList instance,
      LinearLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }

  public static void injectLayoutManagerLainnya(FragmentAbsensiList instance,
      LinearLayoutManager layoutManagerLainnya) {
    instance.layoutManagerLainnya = layoutManagerLainnya;
  }

  public static void injectSessionManager(FragmentAbsensiList instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectUtils(FragmentAbsensiList instance, Utils utils) {
    instance.utils = utils;
  }

  public static void injectAbsensiDao(FragmentAbsensiList instance, AbsensiDao absensiDao) {
    instance.absensiDao = absensiDao;
  }

  /**
   * The fragment field is named apiInterface, but it holds an AbsensiApiService.
   */
  public static void injectApiInterface(FragmentAbsensiList instance,
      AbsensiApiService apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
