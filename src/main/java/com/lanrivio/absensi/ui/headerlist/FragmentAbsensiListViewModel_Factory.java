/*
 * Supplies FragmentAbsensiListViewModel instances. get() takes an AbsensiRepository from the
 * provider and hands it to newInstance, which runs the constructor. As a Factory of that view
 * model, it can serve as the view-model provider that FragmentAbsensiListViewModelFactory_Factory
 * takes.
 */
package com.lanrivio.absensi.ui.headerlist;

import com.lanrivio.absensi.data.source.AbsensiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentAbsensiListViewModel_Factory implements Factory<FragmentAbsensiListViewModel> {
  private final Provider<AbsensiRepository> absensiRepositoryProvider;

  public FragmentAbsensiListViewModel_Factory(
      Provider<AbsensiRepository> absensiRepositoryProvider) {
    this.absensiRepositoryProvider = absensiRepositoryProvider;
  }

  @Override
  public FragmentAbsensiListViewModel get() {
    return newInstance(absensiRepositoryProvider.get());
  }

  public static FragmentAbsensiListViewModel_Factory create(
      Provider<AbsensiRepository> absensiRepositoryProvider) {
    return new FragmentAbsensiListViewModel_Factory(absensiRepositoryProvider);
  }

  /**
   * Static, so a view model can be built from a repository without any provider.
   */
  public static FragmentAbsensiListViewModel newInstance(AbsensiRepository absensiRepository) {
    return new FragmentAbsensiListViewModel(absensiRepository);
  }
}
