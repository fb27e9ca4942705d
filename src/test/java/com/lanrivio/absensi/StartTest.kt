/*
 * Checks how the app starts: opened through Launcher, AbsensiListActivity stores every launcher
 * extra in SessionManager and shows the list. Opened without them, it shows a toast and finishes.
 */
package com.lanrivio.absensi

import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubs.launcher.Launcher

class StartTest : AppTest() {
    @Test
    fun launcherExtrasAreStoredAndTheListIsShown() {
        val list = startList()
        val session = SessionManager(activity)
        assertEquals(Launcher.NIK, session.isNikUserLoggedIn())
        assertEquals("budi@company.example", session.userEmail)
        assertEquals("token-${Launcher.NIK}", session.userToken)
        assertEquals("Budi", session.userName)
        assertEquals(server.url, session.urlConfig)
        assertEquals("PRJ-01", session.kodeProyek)
        assertEquals("Proyek Satu", session.namaProyek)
        assertTrue(list.isVisible)
    }

    @Test
    fun withoutTheLauncherItToastsAndFinishes() {
        // The activity is built with no intent extras, as if it had been opened without the
        // launcher.
        val activity = Robolectric.buildActivity(AbsensiListActivity::class.java).setup().get()
        assertEquals("Please use launcher to use application", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
