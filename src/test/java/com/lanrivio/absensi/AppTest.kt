/*
 * Base class for the Robolectric tests: @Before starts a new AbsensiApiServer for each test, and
 * @After closes the windows and the server. seed writes a record directly into that server and
 * returns the ID it assigned, and stored reads a record back through the server's inquiry call.
 * startList opens the app against the server's URL and records the hosting activity. The form,
 * dialog and card helpers all work on that activity, so startList must run first, and idle and
 * idleFor drive Robolectric's main looper.
 */
package com.lanrivio.absensi

import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanrivio.absensi.ui.detail.FragmentNewAbsensi
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import kotlinx.android.synthetic.main.fragment_absensi_list.view.listRecyclerView
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.launcher.Launcher
import stubs.server.AbsensiApiServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** Starts the API stand-in on a free port and the app through the launcher stand-in. */
@RunWith(RobolectricTestRunner::class)

abstract class AppTest {
    lateinit var server: AbsensiApiServer
    /**
     * Set only by startList; form() reads it, so calling form() before startList throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: AbsensiListActivity

    @Before
    fun startServer() {
        server = AbsensiApiServer()
    }

    /** Takes down every window the test opened (the form's clock threads run on and would redraw them in the next test). */
    @After
    fun closeWindowsAndStopServer() {
        WindowManagerGlobal.getInstance().closeAll(null, null, null)
        // Runs the callbacks queued by closing the windows before the server shuts down.
        idle()
        server.close()
    }

    /** Stores a record as the app would save it; times are yyyy-MM-ddTHH:mm:ss, 1900-01-01 (or null, as the server may send) for none. */
    fun seed(checkIn: String, checkOut: String = NONE, breakOut: String = NONE, breakIn: String = NONE,
             checkInEdited: String? = NONE, submitted: Int = 0, nik: String = Launcher.NIK, otherEdited: String? = NONE): Int {
        val record = JsonObject().apply {
            // ID 0 marks a new record; the server's reply carries the assigned ID in VarOutput,
            // which seed returns.
            addProperty("ID", 0); addProperty("NIK", nik); addProperty("Status", true); addProperty("IsSubmitted", submitted)
            addProperty("CheckIn", checkIn); addProperty("CheckOut", checkOut); addProperty("BreakOut", breakOut); addProperty("BreakIn", breakIn)
            addProperty("CheckInEdited", checkInEdited)
            // The three other edited times share one value, NONE by default, while CheckInEdited
            // has its own parameter.
            for (edited in listOf("CheckOutEdited", "BreakInEdited", "BreakOutEdited")) addProperty(edited, otherEdited)
            // These coordinates are what FormTest expects as the map's first marker.
            addProperty("Notes", ""); addProperty("Lat", "-6.2"); addProperty("Lng", "106.8"); addProperty("Pengubah", nik)
        }
        return server.save(record)["VarOutput"].asInt
    }

    /** The record as the stand-in holds it, deleted ones too. */
    fun stored(id: Int): JsonObject {
        val parameters = JsonArray()
        // The inquiry takes name/value pairs, the query name and a WHERE fragment; id 7, for
        // example, gives " AND a.ID = 7 ".
        for ((name, value) in listOf("UniqueDesc" to "SPT_Absensi_CIS_Inq", "@WhereCond" to " AND a.ID = $id ")) {
            parameters.add(JsonObject().apply { addProperty("Params", name); addProperty("ParamsValue", value) })
        }
        // Message holds the result as a JSON string, so it is parsed a second time; an ID with no
        // row makes the [0] lookup throw IndexOutOfBoundsException.
        val message = Gson().fromJson(server.inquiry(parameters)["Message"].asString, JsonObject::class.java)
        return message["Table"].asJsonArray[0].asJsonObject
    }

    fun startList(nik: String = Launcher.NIK): FragmentAbsensiList {
        val list = Launcher.openList(server.url, nik)
        activity = list.activityParent
        return list
    }

    /**
     * A RecyclerView's children are the cards currently laid out, not every adapter item, so
     * positions count attached views only.
     */
    fun cards(list: FragmentAbsensiList): List<View> = (0 until list.v.listRecyclerView.childCount).map { list.v.listRecyclerView.getChildAt(it) }

    fun form(): FragmentNewAbsensi? = activity.supportFragmentManager.findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi?

    /** Opens the form of the list's card at [position]. */
    fun openCard(list: FragmentAbsensiList, position: Int = 0): FragmentNewAbsensi {
        // idle lets the fragment transaction commit before form() looks for the fragment by its
        // tag.
        cards(list)[position].findViewById<View>(R.id.card_item_layout_headerlist_constraint).performClick()
        idle()
        // A card that opens no form ends in a NullPointerException here.
        return form()!!
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Advances the main looper's clock by the given seconds and runs the delayed tasks that fall
     * due in that time, such as timer ticks.
     */
    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    fun visible(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    /** The latest dialog's message, after pressing its positive button. */
    fun confirmDialog(): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message is read before the click, which dismisses the dialog; if the latest dialog
        // is another type, the cast above fails.
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return message
    }

    companion object {
        /**
         * Marks an unset time; seed uses it for its defaults.
         */
        const val NONE = "1900-01-01"
        val API_DATE = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        /**
         * Hours become milliseconds before now, formatted in the default time zone: 2.0 gives
         * 7,200,000 ms and 30.0 gives 108,000,000 ms.
         */
        fun hoursAgo(hours: Double): String = API_DATE.format(Date(System.currentTimeMillis() - (hours * 3_600_000).toLong()))
    }
}
