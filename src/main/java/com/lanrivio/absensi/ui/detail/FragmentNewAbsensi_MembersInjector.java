/*
 * Static setters that write the four injected fields of FragmentNewAbsensi: layout manager, API
 * service, session manager and Utils. Each one assigns its field directly, so those fields must be
 * visible from this package. None of them checks its value for null, and a second call simply
 * overwrites the first.
 */
package com.lanrivio.absensi.ui.detail;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrivio.absensi.data.source.remote.AbsensiApiService;
import com.lanrivio.absensi.misc.SessionManager;
import com.lanrivio.absensi.utility.Utils;

public final class FragmentNewAbsensi_MembersInjector {
  private FragmentNewAbsensi_MembersInjector() {
  }

  public static void injectLayoutManager(FragmentNewAbsensi instance,
      LinearLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }

  public static void injectApiInterface(FragmentNewAbsensi instance,
      AbsensiApiService apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectSessionManager(FragmentNewAbsensi instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectUtils(FragmentNewAbsensi instance, Utils utils) {
    instance.utils = utils;
  }
}
