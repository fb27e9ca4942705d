/*
 * Builds FragmentAbsensiListViewModelFactory objects. get() pulls a FragmentAbsensiListViewModel
 * from the stored provider and passes it to newInstance, which runs the constructor. create wraps
 * a provider into this factory, while newInstance builds a factory straight from a view model the
 * caller already holds.
 */
package com.lanrivio.absensi.ui.headerlist;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentAbsensiListViewModelFactory_Factory implements Factory<FragmentAbsensiListViewModelFactory> {
  private final Provider<FragmentAbsensiListViewModel> fragmentAbsensiListViewModelProvider;

  public FragmentAbsensiListViewModelFactory_Factory(
      Provider<FragmentAbsensiListViewModel> fragmentAbsensiListViewModelProvider) {
    this.fragmentAbsensiListViewModelProvider = fragmentAbsensiListViewModelProvider;
  }

  @Override
  public FragmentAbsensiListViewModelFactory get() {
    // The provider is asked again on every get(), so two factories hold the same view model only
    // if the provider hands back the same object.
    return newInstance(fragmentAbsensiListViewModelProvider.get());
  }

  public static FragmentAbsensiListViewModelFactory_Factory create(
      Provider<FragmentAbsensiListViewModel> fragmentAbsensiListViewModelProvider) {
    return new FragmentAbsensiListViewModelFactory_Factory(fragmentAbsensiListViewModelProvider);
  }

  public static FragmentAbsensiListViewModelFactory newInstance(
      FragmentAbsensiListViewModel fragmentAbsensiListViewModel) {
    return new FragmentAbsensiListViewModelFactory(fragmentAbsensiListViewModel);
  }
}
