/*
 * Robolectric tests of the attendance form FragmentNewAbsensi, run against the AbsensiApiServer
 * that AppTest starts. Each test opens either a blank form from the list's add icon or the card of
 * a record seeded beforehand. It then drives the form through clicks, long presses, pickers and
 * dialogs. Finally it checks the server copy through stored, along with the local Room table, the
 * reloaded list, toasts, notifications and shared preferences. Server calls finish asynchronously,
 * so their results are awaited with Launcher.idleUntil rather than a single idle.
 */
package com.lanrivio.absensi

import android.Manifest
import android.app.DatePickerDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.lanrivio.absensi.data.source.local.Database
import com.lanrivio.absensi.ui.detail.FragmentNewAbsensi
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import kotlinx.android.synthetic.main.fragment_absensi_list.view.layout_content_nodata
import kotlinx.android.synthetic.main.fragment_absensi_list.view.menu_card_view_add
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.launcher.Launcher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FormTest : AppTest() {
    /**
     * Set by newRecordForm and recordForm; tests use it to read the reloaded list or to open
     * further cards.
     */
    private lateinit var list: FragmentAbsensiList

    private fun newRecordForm(): FragmentNewAbsensi {
        list = startList()
        list.v.menu_card_view_add.performClick()
        idle()
        return form()!!
    }

    /**
     * The defaults seed a finished record, checked in 30 hours ago and checked out 22 hours ago;
     * seeding comes before startList so the list loads it as card 0.
     */
    private fun recordForm(checkIn: String = hoursAgo(30.0), checkOut: String = hoursAgo(22.0)): Pair<Int, FragmentNewAbsensi> {
        val id = seed(checkIn = checkIn, checkOut = checkOut)
        list = startList()
        return id to openCard(list)
    }

    /** Long-presses a step and waits for its save to come back. */
    private fun longPress(form: FragmentNewAbsensi, step: Int) {
        // Resetting first means showedToast can only match a toast shown after this press.
        ShadowToast.reset()
        form.v.findViewById<View>(step).performLongClick()
        Launcher.idleUntil { ShadowToast.showedToast("Data berhasil disimpan") }
    }

    /**
     * Returns the visible step layouts in the fixed order check in, break out, break in, check
     * out, so assertions compare ordered lists.
     */
    private fun offered(form: FragmentNewAbsensi) =
        listOf(R.id.layout_check_in, R.id.layout_break_out, R.id.layout_break_in, R.id.layout_check_out).filter { visible(form.v, it) }

    @Test
    fun checkInBreaksAndCheckOutAreStampedSavedAndMoveTheFormOn() {
        val form = newRecordForm()
        // The first stamp creates the record, so a non-zero ID afterwards shows the server
        // assigned one.
        longPress(form, R.id.layout_check_in)
        val id = form.bundleDataHeader.ID
        assertNotEquals(0, id)
        assertEquals(form.bundleDataHeader.CheckIn, stored(id)["CheckIn"].asString)
        // After check in, only break out and check out are offered.
        assertEquals(listOf(R.id.layout_break_out, R.id.layout_check_out), offered(form))
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // single() also asserts that exactly one notification was posted.
        assertEquals("Checked In", notifications.single().extras.getString(Notification.EXTRA_TEXT))
        assertTrue(activity.getSharedPreferences("timerPref", Context.MODE_PRIVATE).contains("chronoBaseValue"))
        // Waits until the list has reloaded with the new record as its only entry.
        Launcher.idleUntil { list.listHeader.singleOrNull()?.ID == id }

        longPress(form, R.id.layout_break_out)
        assertEquals(form.bundleDataHeader.BreakOut, stored(id)["BreakOut"].asString)
        assertEquals(listOf(R.id.layout_break_in), offered(form))

        longPress(form, R.id.layout_break_in)
        assertEquals(form.bundleDataHeader.BreakIn, stored(id)["BreakIn"].asString)
        assertEquals(listOf(R.id.layout_check_out), offered(form))

        longPress(form, R.id.layout_check_out)
        assertEquals(form.bundleDataHeader.CheckOut, stored(id)["CheckOut"].asString)
        // Once checked out, no step is offered, the confirm button shows, and the timer's stored
        // base is gone.
        assertEquals(emptyList<Int>(), offered(form))
        assertTrue(visible(form.v, R.id.btnConfirm))
        assertFalse(activity.getSharedPreferences("timerPref", Context.MODE_PRIVATE).contains("chronoBaseValue"))
        // The list still has one entry with the same ID, so the later stamps updated the record
        // rather than adding new ones.
        assertEquals(id, list.listHeader.single().ID)
    }

    @Test
    fun aShortPressOnlyShowsTheHint() {
        val form = newRecordForm()
        // A plain click shows only the hint to hold the button longer.
        form.layoutCheckIn.performClick()
        assertEquals("Tekan tombol lebih lama untuk Check In", ShadowToast.getTextOfLatestToast())
        // A real pause followed by an idle gives any save the click started time to land; an ID of
        // 0 shows that none ran.
        Thread.sleep(300)
        idle()
        assertEquals(0, form.bundleDataHeader.ID)
    }

    @Test
    fun pickingADateAndATimeEditsTheCheckIn() {
        val (_, form) = recordForm()
        form.etCheckInDateEdited.performClick()
        // The picked day is written back as dd-MMM-yyyy, the format setCalendar uses, and the
        // record is marked edited; Calendar months are zero-based.
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        datePicker.updateDate(2026, Calendar.DECEMBER, 1)
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("01-Dec-2026", form.etCheckInDateEdited.text.toString())
        assertEquals(1, form.bundleDataHeader.IsEdited)

        form.etCheckInEdited.performClick()
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // The time picker opens on the current hour.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), shadowOf(timePicker).hourOfDay)
        // 7 and 5 show as 07:05 and are joined to the picked day in the API form
        // yyyy-MM-ddTHH:mm:ss, with zero seconds.
        timePicker.updateTime(7, 5)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("07:05", form.etCheckInEdited.text.toString())
        assertEquals("2026-12-01T07:05:00", form.bundleDataHeader.CheckInEdited)
    }

    @Test
    fun saveKeepsTheNotesClosesTheFormAndReloadsTheList() {
        val (id, form) = recordForm()
        form.etNotes.setText("Lembur")
        // The tick asks for confirmation first; confirmDialog presses the positive button, and the
        // form closes once the save returns.
        form.tickIcon.performClick()
        assertEquals("Simpan Absensi?", confirmDialog())
        Launcher.idleUntil { form() == null }
        assertEquals("Lembur", stored(id)["Notes"].asString)
        // The list reloads after the save and shows the new notes.
        Launcher.idleUntil { list.listHeader.single().Notes == "Lembur" }
    }

    @Test
    fun validationRefusesInconsistentTimes() {
        val (_, form) = recordForm()
        // Each value is "date time", split at the space: the date goes to the first field and the
        // time to the second, with "-" when there is no space, so "-" fills both fields with "-".
        // Returns "valid", the latest toast, or null when validation fails without showing one.
        fun outcome(checkIn: String, checkOut: String, breakOut: String = "-", breakIn: String = "-"): String? {
            ShadowToast.reset()
            val fields = listOf(form.etCheckInDateEdited to form.etCheckInEdited, form.etCheckOutDateEdited to form.etCheckOutEdited,
                                form.etBreakOutDateEdited to form.etBreakOutEdited, form.etBreakInDateEdited to form.etBreakInEdited)
            for ((fields, value) in fields.zip(listOf(checkIn, checkOut, breakOut, breakIn))) {
                fields.first.setText(value.substringBefore(" "))
                fields.second.setText(value.substringAfter(" ", "-"))
            }
            return if (form.validateFields()) "valid" else ShadowToast.getTextOfLatestToast()
        }
        val today = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date())
        val tomorrow = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date(System.currentTimeMillis() + 86_400_000))
        // All four times in order, with no date after today, passes.
        assertEquals("valid", outcome("01-Dec-2026 08:00", "$today 00:01", "01-Dec-2026 12:00", "01-Dec-2026 13:00"))
        // The same day with check in 18:00 and check out 17:00 is refused; the next three lines
        // each break one rule: break out after break in, break out before check in, and break in
        // after check out.
        assertEquals("Waktu Check In tidak boleh lebih dari waktu Check Out", outcome("01-Dec-2026 18:00", "01-Dec-2026 17:00"))
        assertEquals("Waktu Break Out tidak boleh lebih dari waktu Break In", outcome("01-Dec-2026 08:00", "01-Dec-2026 17:00", "01-Dec-2026 13:00", "01-Dec-2026 12:00"))
        assertEquals("Waktu Break Out harus berada di antara waktu Check In dan Check Out", outcome("01-Dec-2026 08:00", "01-Dec-2026 17:00", "01-Dec-2026 07:00", "01-Dec-2026 09:00"))
        assertEquals("Waktu Break In harus berada di antara waktu Check In dan Check Out", outcome("01-Dec-2026 08:00", "01-Dec-2026 17:00", "01-Dec-2026 16:00", "01-Dec-2026 18:00"))
        // Dates after today are refused; where several fall after today, the message read back
        // names break in before check out, break out before check out, and check in before check
        // out.
        assertEquals("Tanggal Break In tidak boleh lebih dari tanggal hari ini", outcome("01-Dec-2026 08:00", "$tomorrow 17:00", "01-Dec-2026 12:00", "$tomorrow 13:00"))
        assertEquals("Tanggal Break Out tidak boleh lebih dari tanggal hari ini", outcome("01-Dec-2026 08:00", "$tomorrow 17:00", "$tomorrow 12:00"))
        assertEquals("Tanggal Check In tidak boleh lebih dari tanggal hari ini", outcome("$tomorrow 08:00", "$tomorrow 17:00"))
        assertEquals("Tanggal Check Out tidak boleh lebih dari tanggal hari ini", outcome("01-Dec-2026 08:00", "$tomorrow 17:00"))
        // times that don't parse are refused without a message, and the tick is enabled again
        form.tickIcon.isEnabled = false
        assertNull(outcome("-", "-"))
        assertTrue(form.tickIcon.isEnabled)
    }

    @Test
    fun confirmSubmitsMarksTheLocalRecordAndClosesTheForm() {
        val (id, form) = recordForm()
        // Opens the app's own Room database and adds a local row with IsSubmitted 0 for the seeded
        // ID, so confirming has a local row to mark.
        val database = Database.getInstance(activity).openHelper.writableDatabase
        database.execSQL("INSERT INTO AbsensiHeader (ID, IsSubmitted) VALUES ($id, 0)")
        form.btnConfirm.performClick()
        assertEquals("Confirm Absensi?", confirmDialog())
        Launcher.idleUntil { form() == null }
        assertEquals(1, stored(id)["IsSubmitted"].asInt)
        // use closes the cursor; the row must exist and now read 1.
        database.query("SELECT IsSubmitted FROM AbsensiHeader WHERE ID = $id").use { assertTrue(it.moveToFirst()); assertEquals(1, it.getInt(0)) }
        Launcher.idleUntil { list.listHeader.single().IsSubmitted == 1 }
    }

    @Test
    fun refusedSavesShowTheServersMessageAndKeepTheForm() {
        // Seeds a finished record, then recordForm seeds one that is still running, checked in 2
        // hours ago with no check out, and opens card 0 as that form; card 1 is opened later as
        // the finished one.
        seed(checkIn = hoursAgo(30.0), checkOut = hoursAgo(22.0))
        val (_, running) = recordForm(checkIn = hoursAgo(2.0), checkOut = NONE)
        fun refused(form: FragmentNewAbsensi, step: () -> Unit) {
            // Setting ID 999 makes each request below come back refused with a message naming 999,
            // and after each refusal the same form must still be open.
            form.bundleDataHeader.ID = 999
            ShadowToast.reset()
            step()
            Launcher.idleUntil { ShadowToast.showedToast("Data absensi 999 tidak ditemukan") }
            assertEquals(form, form())
        }
        refused(running) { running.layoutCheckOut.performLongClick() }
        // Cancelling closes the running form so the other card can be opened.
        running.cancelIcon.performClick()
        idle()
        val finished = openCard(list, 1)
        refused(finished) { finished.tickIcon.performClick(); confirmDialog() }
        refused(finished) { finished.btnConfirm.performClick(); confirmDialog() }
        assertEquals(0, finished.bundleDataHeader.IsSubmitted) // a Save after the refusal doesn't submit it
        refused(finished) { finished.btnDelete.performClick(); confirmDialog() }
    }

    @Test
    fun confirmAndDeleteNeedTheNetwork() {
        val (_, form) = recordForm()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes Utils report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        for (button in listOf(form.btnConfirm, form.btnDelete)) {
            ShadowToast.reset()
            button.performClick()
            // Both buttons answer with the same confirm-worded message.
            assertEquals("Anda harus terkoneksi dengan jaringan untuk confirm absensi", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun deleteTakesTheRecordOutOfTheList() {
        val (id, form) = recordForm()
        form.btnDelete.performClick()
        assertEquals("Hapus data absensi?", confirmDialog())
        Launcher.idleUntil { form() == null }
        // Delete sets Status to false on the server, whose copy stored can still read, and the
        // list falls back to its no-data view.
        assertFalse(stored(id)["Status"].asBoolean)
        Launcher.idleUntil { list.v.layout_content_nodata.visibility == View.VISIBLE }
    }

    @Test
    fun cancelClosesTheFormAndBackAsksFirst() {
        val (_, form) = recordForm()
        // Cancel closes the form at once, with no dialog.
        form.cancelIcon.performClick()
        idle()
        assertNull(form())

        openCard(list)
        // Back on an open form asks first and closes it once confirmed; a second back, with no
        // form open, finishes the activity.
        activity.onBackPressed()
        assertEquals("Kembali ke halaman sebelumnya?", confirmDialog())
        idle()
        assertNull(form())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun locationUpdatesTheRecordAndTheMapMarksIt() {
        // Permissions are granted before the form opens, so its map starts at the seeded -6.2,
        // 106.8 with a marker there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val (_, form) = recordForm()
        assertEquals(LatLng(-6.2, 106.8), form.mMapView.map.markers.last().position)
        assertEquals(LatLng(-6.2, 106.8), form.mMapView.map.cameraPosition!!.target)

        val location = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = -7.25; longitude = 112.75 }
        // A simulated fix updates the record's Lat and Lng as strings and saves them in
        // LatLngPref.
        shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        idle()
        assertEquals("-7.25" to "112.75", form.bundleDataHeader.Lat to form.bundleDataHeader.Lng)
        val stored = activity.getSharedPreferences("LatLngPref", Context.MODE_PRIVATE)
        assertEquals("-7.25" to "112.75", stored.getString("latValue", null) to stored.getString("lngValue", null))

        // a closed form no longer follows the location
        form.cancelIcon.performClick()
        idle()
        location.latitude = -8.65
        shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        idle()
        assertEquals("-7.25", form.bundleDataHeader.Lat)
    }

    @Test
    fun theClockTicksAndARunningTimerCountsFromCheckIn() {
        // Checked in 2 hours ago and not checked out, so the timer runs; one second of looper time
        // lets it tick to 02:00 and some seconds.
        val (_, form) = recordForm(checkIn = hoursAgo(2.0), checkOut = NONE)
        idleFor(1)
        assertTrue(form.viewTimer.text.toString(), form.viewTimer.text.startsWith("02:00:"))

        // Emptying the clock and waiting for it to refill shows that it updates; either the
        // current or the previous minute is accepted in case the minute turns between the refill
        // and the check.
        form.tvCurrentTime.text = ""
        Launcher.idleUntil { form.tvCurrentTime.text.isNotEmpty() }
        val clock = SimpleDateFormat("HH:mm", Locale.US)
        val now = System.currentTimeMillis()
        assertTrue(form.tvCurrentTime.text.toString() in setOf(clock.format(Date(now)), clock.format(Date(now - 60_000))))
    }
}
