// View accessors of layout fragment_absensi_list, as the Kotlin Android Extensions plugin generated them
package kotlinx.android.synthetic.main.fragment_absensi_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanrivio.absensi.R

/**
 * Each access runs findViewById on the receiver again and caches nothing; the receiver must be the
 * inflated list layout or a view that contains it, as the tests' list.v is.
 */
val View.listRecyclerView: RecyclerView get() = findViewById(R.id.listRecyclerView)

val View.listSwipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.listSwipeRefresh)

val View.layout_content_nodata: TextView get() = findViewById(R.id.layout_content_nodata)

val View.date_txt: TextView get() = findViewById(R.id.date_txt)

/**
 * The same kind of lookup for the add icon, which FormTest clicks to open a blank form.
 */
val View.menu_card_view_add: ImageView get() = findViewById(R.id.menu_card_view_add)
