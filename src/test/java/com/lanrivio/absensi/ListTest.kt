/*
 * Runs the attendance list screen under Robolectric against the local API server held by the base
 * class. Each test seeds records, starts the list and idles the main looper until the app's loads
 * and toasts land. It then checks cards, toasts, paging, pull-to-refresh, rotation and the record
 * form. Offline runs come from clearing the shadow ConnectivityManager's active network, and a
 * failing server from closing it. The paging checks expect five records a page, so seedAWeek's
 * seven records span two pages.
 */
package com.lanrivio.absensi

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import kotlinx.android.synthetic.main.fragment_absensi_list.view.layout_content_nodata
import kotlinx.android.synthetic.main.fragment_absensi_list.view.listRecyclerView
import kotlinx.android.synthetic.main.fragment_absensi_list.view.listSwipeRefresh
import kotlinx.android.synthetic.main.fragment_absensi_list.view.menu_card_view_add
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.launcher.Launcher
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.imageio.ImageIO

class ListTest : AppTest() {
    /**
     * Expected card texts come from these formats applied to the same API timestamps; the US
     * locale keeps month names in English.
     */
    private val day = SimpleDateFormat("d MMMM yyyy", Locale.US)
    private val time = SimpleDateFormat("HH:mm", Locale.US)

    /**
     * Turns a seeded API timestamp into the text a card shows in the given format.
     */
    private fun shown(date: String, format: SimpleDateFormat) = format.format(API_DATE.parse(date)!!)

    /**
     * This is a getter, so each use fetches the service from the current application.
     */
    private val connectivity get() = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** Seven finished days, one more than a page. */
    private fun seedAWeek() {
        // Each day's check-out is 8 hours after its check-in: 7 days ago gives 168 h and 160 h
        // ago, and 1 day ago gives 24 h and 16 h. With five rows a page, the second page holds
        // two.
        for (daysAgo in 7 downTo 1) seed(checkIn = hoursAgo(24.0 * daysAgo), checkOut = hoursAgo(24.0 * daysAgo - 8))
    }

    /** Pulls the list down as a user does: the layout shows its spinner and calls the app's listener. */
    private fun pull(list: FragmentAbsensiList) {
        // The spinner is set first, as the layout does, so the test can see whether the app's
        // handler turns it off again.
        list.v.listSwipeRefresh.isRefreshing = true
        // mListener is private to SwipeRefreshLayout, so reflection reaches the listener the
        // fragment registered; a renamed field would throw NoSuchFieldException here.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(list.v.listSwipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * The tall screen qualifier lets all three cards be laid out as children at once.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    fun cardsShowTheUsersRecordsWithTheirTimesBadgeAndTimer() {
        // Times of a finished, submitted record: check-in 58 h ago, break out 54 h, break in 53 h
        // and check-out 49 h ago.
        val confirmed = listOf(hoursAgo(58.0), hoursAgo(54.0), hoursAgo(53.0), hoursAgo(49.0))
        seed(checkIn = confirmed[0], breakOut = confirmed[1], breakIn = confirmed[2], checkOut = confirmed[3], submitted = 1)
        val edited = hoursAgo(30.0)
        // The card must show the edited check-in (30 h ago) with a trailing asterisk, not the
        // original time 32 h ago.
        seed(checkIn = hoursAgo(32.0), checkInEdited = edited, checkOut = hoursAgo(25.0))
        val running = hoursAgo(1.0)
        seed(checkIn = running)
        // This record belongs to another NIK, so it must not be listed; only three cards are
        // expected.
        seed(checkIn = hoursAgo(2.0), nik = "EMP-002")

        val list = startList()
        // Three records fill less than a page, and this toast marks the end of the load.
        Launcher.idleUntil { ShadowToast.getTextOfLatestToast() == "No more result found." }
        // The cards are expected newest first: running (1 h ago), then edited, then confirmed (58
        // h ago).
        val (runningCard, editedCard, confirmedCard) = cards(list)
        assertEquals(3, cards(list).size)

        assertEquals(shown(confirmed[0], day), text(confirmedCard, R.id.tvTanggalAbsensi))
        assertEquals("Attendance: " + shown(confirmed[0], time), text(confirmedCard, R.id.tvCheckInTime))
        // Only break-out carries the "Break: " prefix; break-in and check-out show the bare time.
        assertEquals("Break: " + shown(confirmed[1], time), text(confirmedCard, R.id.tvBreakOutTime))
        assertEquals(shown(confirmed[2], time), text(confirmedCard, R.id.tvBreakInTime))
        assertEquals(shown(confirmed[3], time), text(confirmedCard, R.id.tvCheckOutTime))
        // submitted = 1 shows the confirmed badge, and a finished record shows no timer.
        assertTrue(visible(confirmedCard, R.id.layoutConfirmedStatus))
        assertFalse(visible(confirmedCard, R.id.view_timerList))

        assertEquals(shown(edited, day), text(editedCard, R.id.tvTanggalAbsensi))
        assertEquals("Attendance: " + shown(edited, time) + "*", text(editedCard, R.id.tvCheckInTime))
        assertFalse(visible(editedCard, R.id.layoutConfirmedStatus))
        // No break was recorded, so the break-out line is hidden.
        assertFalse(visible(editedCard, R.id.tvBreakOutTime))

        // the running record's timer counts from its check-in
        assertFalse(visible(runningCard, R.id.tvCheckOutTime))
        // With no check-out, the card hides the check-out time and shows a running timer instead.
        assertTrue(visible(runningCard, R.id.view_timerList))
        idleFor(1)
        // A record started an hour ago must read 01:00 plus seconds; the timer text itself is the
        // failure message, so a failure shows what was read.
        assertTrue(text(runningCard, R.id.view_timerList), text(runningCard, R.id.view_timerList).startsWith("01:00:"))

        // the avatar falls back to the placeholder where the server holds none for the user
        val avatar = runningCard.findViewById<ImageView>(R.id.creatorImage)
        // The avatar loads asynchronously, so the test waits for any drawable before checking
        // which one it is.
        Launcher.idleUntil { avatar.drawable != null }
        // Nothing named EMP-001.jpg was written to the server's avatars folder, so the image falls
        // back to the placeholder resource.
        assertEquals(R.drawable.profile_placeholder, shadowOf(avatar.drawable).createdFromResId)

        // A 16 by 16 JPEG saved under the NIK's name is what the server returns for that user's
        // avatar request.
        ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", File(server.avatars, "EMP-002.jpg"))
        // A second list is opened as EMP-002, whose only record (2 h ago) gives the first and only
        // card.
        val otherAvatar = cards(startList(nik = "EMP-002"))[0].findViewById<ImageView>(R.id.creatorImage)
        Launcher.idleUntil { otherAvatar.drawable != null }
        assertTrue(otherAvatar.drawable is BitmapDrawable)
        // A decoded bitmap, not the placeholder, proves the served file was used.
        assertNotEquals(R.drawable.profile_placeholder, shadowOf(otherAvatar.drawable).createdFromResId)
    }

    @Test
    fun aQuoteInTheNikStaysInsideItsSqlLiteral() {
        // The test checks that a quote in the NIK stays inside its SQL literal.
        seed(checkIn = hoursAgo(30.0), nik = "O'HARA")
        // This NIK is the part before the quote, so a literal ended early could match it.
        seed(checkIn = hoursAgo(20.0), nik = "O")
        // Only O'HARA's record may come back.
        assertEquals(listOf("O'HARA"), startList(nik = "O'HARA").listHeader.map { it.NIK })
    }

    @Test
    fun withoutRecordsTheNoDataViewShows() {
        val list = startList()
        // With no records, the no-data view is shown and the end-of-list toast still appears.
        assertEquals(View.VISIBLE, list.v.layout_content_nodata.visibility)
        assertEquals("No more result found.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineTheListSaysSoAndStopsItsSpinner() {
        // A null active network is how the shadow ConnectivityManager reports being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val list = startList()
        assertEquals("Tidak terkoneksi dengan jaringan.", ShadowToast.getTextOfLatestToast())
        assertFalse(list.v.listSwipeRefresh.isRefreshing)
        pull(list)
        // A pull while offline must also leave the spinner off rather than refreshing forever.
        assertFalse(list.v.listSwipeRefresh.isRefreshing)
    }

    @Test
    fun aPageThatCannotLoadStopsTheSpinnerAndPagingGoesOn() {
        seedAWeek()
        val list = startList()
        // The network is kept so it can be restored later in this test.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Scrolling far past the five cards reaches the end and asks for page 2, which fails while
        // offline.
        list.v.listRecyclerView.scrollBy(0, 5000)
        assertEquals("Tidak terkoneksi dengan jaringan.", ShadowToast.getTextOfLatestToast())
        // Neither the loading flag nor the spinner may stay set after the refusal, or later paging
        // would stall.
        assertFalse(list.isLoading || list.v.listSwipeRefresh.isRefreshing)

        // the form reloads the list after a save without asking for the network first: the failure comes as the load's error
        list.loadData()
        idle()

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // The network is back but the server is closed, so the next page request fails at the
        // connection rather than at the network check.
        server.close()
        list.v.listRecyclerView.scrollBy(0, -5000)
        // Scrolling up and then down again crosses the end once more and starts a fresh page load.
        list.v.listRecyclerView.scrollBy(0, 5000)
        Launcher.idleUntil { !list.isLoading }
        assertFalse(list.v.listSwipeRefresh.isRefreshing)
        // The page stays at 1 because no later page loaded successfully.
        assertEquals(1, list.currentPage)
    }

    @Test
    fun afterARotationEachPageIsAppendedOnce() {
        seedAWeek()
        // The launch is made directly so the controller is kept for recreate().
        val controller = Launcher.launch(server.url)
        val list = controller.get().supportFragmentManager.findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
        Launcher.idleUntil { list.fragmentHeaderAdapter.itemCount == 5 }
        // The test keeps the first page's result object so it can tell when the recreated screen
        // publishes a new one.
        val firstPage = list.fragmentHeaderViewModel.AbsensiHeaderEntResult.value
        controller.recreate()
        Launcher.idleUntil { list.fragmentHeaderViewModel.AbsensiHeaderEntResult.value !== firstPage }

        list.v.listRecyclerView.scrollBy(0, 5000)
        // The test waits for at least 7 rows rather than exactly 7, so a page appended twice shows
        // up as a wrong count below instead of a timeout.
        Launcher.idleUntil { list.fragmentHeaderAdapter.itemCount >= 7 }
        assertEquals(7, list.fragmentHeaderAdapter.itemCount)
    }

    @Test
    fun pullToRefreshLoadsPageOneAgain() {
        seed(checkIn = hoursAgo(30.0), checkOut = hoursAgo(22.0))
        val list = startList()
        // The page is moved past 1, so the refresh has to go back to page one rather than continue
        // from page 3.
        list.currentPage = 3
        // This record is seeded after the first load, so only a reload can show it.
        val added = seed(checkIn = hoursAgo(9.0), checkOut = hoursAgo(1.0))

        pull(list)
        Launcher.idleUntil { list.fragmentHeaderAdapter.itemCount == 2 }
        // The newer record is listed first.
        assertEquals(added, list.listHeader[0].ID)
    }

    @Test
    fun scrollingToTheEndAppendsTheNextPage() {
        seedAWeek()
        val list = startList()
        // Only page one has loaded: 5 of the 7 records.
        assertEquals(5, list.fragmentHeaderAdapter.itemCount)

        list.v.listRecyclerView.scrollBy(0, 5000)
        Launcher.idleUntil { list.fragmentHeaderAdapter.itemCount == 7 }
        assertEquals(2, list.currentPage)
    }

    @Test
    fun addOpensANewRecordAtTheStoredPosition() {
        seed(checkIn = hoursAgo(30.0), checkOut = hoursAgo(22.0))
        val list = startList()
        // commit() writes the stored position at once, so the form can copy it into the new
        // record's Lat and Lng when the button is tapped.
        activity.getSharedPreferences("LatLngPref", Context.MODE_PRIVATE).edit().putString("latValue", "-6.9").putString("lngValue", "107.6").commit()

        list.v.menu_card_view_add.performClick()
        idle()
        val form = form()!!
        // ID 0 marks a record not yet saved, which the server's save call inserts.
        assertEquals(0, form.bundleDataHeader.ID)
        assertEquals(Launcher.NIK, form.bundleDataHeader.NIK)
        assertEquals("-6.9" to "107.6", form.bundleDataHeader.Lat to form.bundleDataHeader.Lng)
        // The date field shows today's date as dd-MMM-yyyy.
        assertEquals(SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date()), form.etTanggalAbsensi.text.toString())
        assertTrue(visible(form.v, R.id.layout_check_in))
        // A new record offers only the check-in step, with no confirm button and no tick.
        for (other in listOf(R.id.layout_check_out, R.id.layout_break_in, R.id.layout_break_out, R.id.btnConfirm, R.id.tickIcon)) assertFalse(visible(form.v, other))
    }

    @Test
    fun addIsRefusedWhileARecordIsRunning() {
        // A check-in without a check-out counts as running, which blocks adding.
        seed(checkIn = hoursAgo(2.0))
        val list = startList()
        list.v.menu_card_view_add.performClick()
        idle()
        assertEquals("Masih ada absensi yang sedang berjalan.", ShadowToast.getTextOfLatestToast())
        // No form was opened.
        assertNull(form())
    }

    @Test
    fun aRunningRecordTheServerSendsWithoutEditedTimesListsAndOpens() {
        // The edited times are sent as null; the running record must still be listed and open.
        seed(checkIn = hoursAgo(2.0), checkInEdited = null, otherEdited = null)
        val list = startList()
        list.v.menu_card_view_add.performClick()
        assertEquals("Masih ada absensi yang sedang berjalan.", ShadowToast.getTextOfLatestToast())
        val form = openCard(list)
        // The running record offers break-out and check-out, and the tick stays hidden.
        assertEquals(listOf(true, true, false), listOf(R.id.layout_break_out, R.id.layout_check_out, R.id.tickIcon).map { visible(form.v, it) })
    }

    @Test
    fun tappingACardOpensTheFormFilledFromItsRecord() {
        val checkIn = hoursAgo(30.0)
        val id = seed(checkIn = checkIn, checkOut = hoursAgo(22.0))
        val form = openCard(startList())
        assertEquals(id, form.bundleDataHeader.ID)
        // The edited check-in date and time fields are filled from the record's original check-in.
        assertEquals(SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(API_DATE.parse(checkIn)!!), form.etCheckInDateEdited.text.toString())
        assertEquals(shown(checkIn, time), form.etCheckInEdited.text.toString())
        // An existing record opens in edit mode, with the tick, confirm, delete and check-out edit
        // controls shown.
        for (editing in listOf(R.id.tickIcon, R.id.btnConfirm, R.id.btnDelete, R.id.layoutEditCheckOut)) assertTrue(visible(form.v, editing))
        for (step in listOf(R.id.layout_check_in, R.id.layout_check_out)) assertFalse(visible(form.v, step))
    }
}
