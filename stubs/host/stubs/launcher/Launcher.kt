// Stand-in for the launcher app that starts Absensi: it opens AbsensiListActivity with the signed-in
// user's extras and the API's url, in Robolectric (the app's host here).
package stubs.launcher

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanrivio.absensi.R
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.AbsensiApiServer
import java.io.File

object Launcher {
    const val NIK = "EMP-001"

    fun launch(url: String, nik: String = NIK): ActivityController<AbsensiListActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), AbsensiListActivity::class.java)
            .putExtra("nik", nik)
            .putExtra("email", "budi@company.example")
            .putExtra("token", "token-$nik")
            .putExtra("nama", "Budi")
            .putExtra("url", url)
            .putExtra("projectid", "PRJ-01")
            .putExtra("projectname", "Proyek Satu")
        val controller = Robolectric.buildActivity(AbsensiListActivity::class.java, intent).setup()
        // the system marks the shown app's window visible (Robolectric's window session doesn't), so timers tick
        controller.get().window.decorView.viewRootImpl?.dispatchAppVisibility(true)
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** Launches the app and waits for its list's first load. */
    fun openList(url: String, nik: String = NIK): FragmentAbsensiList {
        val activity = launch(url, nik).get()
        val list = activity.supportFragmentManager.findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
        idleUntil { !list.v.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).isRefreshing }
        return list
    }

    /** Runs the main thread's tasks until [condition] holds; the app's network and timers run meanwhile. */
    fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** What the list screen shows, a line a card. */
    fun listScreen(list: FragmentAbsensiList): String {
        val lines = mutableListOf(list.v.findViewById<TextView>(R.id.date_txt).text.toString())
        val noData = list.v.findViewById<TextView>(R.id.layout_content_nodata)
        if (noData.visibility == View.VISIBLE) lines.add(noData.text.toString())
        val cards = list.v.findViewById<RecyclerView>(R.id.listRecyclerView)
        for (i in 0 until cards.childCount) {
            val card = cards.getChildAt(i)
            val texts = listOf(R.id.tvTanggalAbsensi, R.id.tvCheckInTime, R.id.tvCheckOutTime, R.id.tvBreakOutTime, R.id.tvBreakInTime, R.id.view_timerList)
                .map { card.findViewById<TextView>(it) }
                .filter { it.visibility == View.VISIBLE }
                .map { it.text }
            val confirmed = if (card.findViewById<View>(R.id.layoutConfirmedStatus).visibility == View.VISIBLE) " [confirmed]" else ""
            lines.add(texts.joinToString(" | ") + confirmed)
        }
        ShadowToast.getTextOfLatestToast()?.let { lines.add("toast: $it") }
        return lines.joinToString("\n")
    }
}

/** The start: `mvn -q test -Dtest=Start` (README). The stand-in keeps its records and avatars in target/standin. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class Start {
    @Test
    fun start() {
        AbsensiApiServer(jdbcUrl = "jdbc:h2:./target/standin/absensi", avatars = File("target/standin/avatars")).use { server ->
            println(Launcher.listScreen(Launcher.openList(server.url)))
        }
    }
}
