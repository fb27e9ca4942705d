/*
 * Fills the sessionManager field of an existing AbsensiListActivity. injectMembers pulls a
 * SessionManager from the stored provider and passes it to the static injectSessionManager, which
 * can also be called directly with a value already in hand.
 */
package com.lanrivio.absensi.ui.headerlist;

import com.lanrivio.absensi.misc.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbsensiListActivity_MembersInjector implements MembersInjector<AbsensiListActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  public AbsensiListActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<AbsensiListActivity> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new AbsensiListActivity_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(AbsensiListActivity instance) {
    // A new get() runs on each call, so activities share one SessionManager only if the provider
    // returns the same object.
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectSessionManager(
      AbsensiListActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
