/*
 * Checks GeneralListAdapter under Robolectric with two tool entries and one appended dropdown
 * entry. Rows are filtered by text, built and bound the way a RecyclerView does it, then clicked.
 * Both click listeners record into one list, so a test can see which kind of row fired. JUnit
 * makes a new test instance for each method, so the adapter and `clicked` start fresh in every
 * test.
 */
package com.lanrivio.absensi

import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanrivio.absensi.data.CommonDropDownListEnt
import com.lanrivio.absensi.data.CommonEnt
import com.lanrivio.absensi.data.ListItem
import com.lanrivio.absensi.ui.misc.GeneralListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.launcher.Launcher

@RunWith(RobolectricTestRunner::class)
class GeneralListAdapterTest {
    private fun tool(name: String) = CommonEnt(name, "1", "ALAT", 0, "", 0, "", "", 0, 0, name, "", 0)

    private val clicked = mutableListOf<Any>()
    /**
     * The tool whose name ends in "(USED)" comes first, so it is row 0 when no filter is applied.
     */
    private val adapter = GeneralListAdapter(arrayListOf(tool("Bor Listrik (USED)"), tool("Gerinda"))).apply {
        setClickListener { clicked.add(it) }
        setClickListenerDDL { clicked.add(it) }
        // addDataLists appends, as the insert test below shows at position 3, so unfiltered the
        // dropdown entry is the third row.
        addDataLists(listOf<ListItem>(CommonDropDownListEnt("Gudang Utama", "G1", "DDL")))
    }

    private fun filter(text: String) {
        var done = false
        // An Android Filter works off the main thread and publishes its results through this
        // listener, so done turns true only once the new rows are in place.
        adapter.filter.filter(text) { done = true }
        // Each poll idles the main looper so the posted publish step can run; without that, done
        // would never be set and the wait would time out.
        Launcher.idleUntil { shadowOf(Looper.getMainLooper()).idle(); done }
    }

    /** The row at [position], bound as the RecyclerView binds it. */
    private fun row(position: Int) = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position))
        .also { adapter.bindViewHolder(it, position) }
        .let { (it as? GeneralListAdapter.GeneralListViewHolder)?.listItemText ?: (it as GeneralListAdapter.GeneralListDropdownViewHolder).listItemText }

    @Test
    fun rowsFilterByNameAndHandClicksOnExceptUsedOnes() {
        // An empty query keeps every entry: two tools plus the dropdown gives 3.
        filter("")
        assertEquals(3, adapter.itemCount)
        val used = row(0)
        assertEquals("Bor Listrik (USED)", used.text.toString())
        // The USED row is drawn light grey, and the next lines show that it ignores taps.
        assertEquals(Color.LTGRAY, used.currentTextColor)
        used.performClick()
        assertEquals(emptyList<Any>(), clicked)
        row(1).performClick()
        // single() fails if the USED row had also reported a click, so this proves only Gerinda
        // fired.
        assertEquals("Gerinda", (clicked.single() as CommonEnt).parameterName)

        // The padded, upper-case query still matches only "Gudang Utama", so matching ignores
        // surrounding spaces and case.
        filter("  GUDANG ")
        assertEquals(1, adapter.itemCount)
        assertEquals(ListItem.TYPE_DDL, adapter.getItemViewType(0))
        row(0).performClick()
        // last() is used because clicked still holds the Gerinda entry from earlier in this test.
        assertEquals("Gudang Utama", (clicked.last() as CommonDropDownListEnt).parameterName)
    }

    @Test
    fun addedRowsAreShownOnceAndAnnouncedAsInserted() {
        // The shown rows are filled first, so the observer below sees only the later addition.
        filter("")
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart to itemCount) }
        })
        adapter.addDataLists(listOf<ListItem>(CommonDropDownListEnt("Gudang Dua", "G2", "DDL")))
        assertEquals(4, adapter.itemCount)
        // Adding one entry to three shown rows is announced as a single insertion at position 3,
        // not as a full data change.
        assertEquals(listOf(3 to 1), inserted)
    }
}
