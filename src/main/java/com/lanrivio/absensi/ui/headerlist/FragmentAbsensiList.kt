/*
 * Shows the logged-in user's attendance headers in a paged RecyclerView and opens an editor
 * fragment for a new or tapped entry. onCreate injects the dependencies. onCreateView wires the
 * adapter, view model and LiveData observers, then asks for page 1. initView adds
 * swipe-to-refresh, the add button and scroll-driven paging; each sets currentPage before calling
 * loadData. The result observer replaces the list on page 1 or appends on later pages, and sets
 * isRunning when an open entry is found, which blocks the add button. currentPage, isLoading and
 * totalItemCountResult are shared between the scroll listener and both observers.
 */
package com.lanrivio.absensi.ui.headerlist

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanrivio.absensi.R
import com.lanrivio.absensi.data.*
import com.lanrivio.absensi.data.source.local.AbsensiDao
import com.lanrivio.absensi.data.source.remote.AbsensiApiService
import com.lanrivio.absensi.di.component.DaggerAppComponent
import com.lanrivio.absensi.di.modules.AppModule
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.ui.detail.FragmentNewAbsensi
import com.lanrivio.absensi.utility.Utils

import kotlinx.android.synthetic.main.fragment_absensi_list.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class FragmentAbsensiList : Fragment() {
    /**
     * Set to 1 only by a page-1 result that holds an open entry, and reset to 0 on view creation
     * and on refresh; while it is 1 the add button shows a toast instead of opening the editor.
     */
    var isRunning: Int = 0
    @Inject
    lateinit var apiInterface: AbsensiApiService
    @Inject
    lateinit var absensiDao: AbsensiDao
    @Inject
    lateinit var utils: Utils
    @Inject
    lateinit var layoutManager: LinearLayoutManager
    @Inject
    lateinit var layoutManagerLainnya: LinearLayoutManager
    @Inject
    lateinit var fragmentHeaderViewModelFactory: FragmentAbsensiListViewModelFactory
    @Inject
    lateinit var sessionManager: SessionManager
    /**
     * Obtained in onCreateView from the injected factory, scoped to this fragment.
     */
    lateinit var fragmentHeaderViewModel: FragmentAbsensiListViewModel

    lateinit var activityParent: AbsensiListActivity
    lateinit var fragmentManagerContainer: FragmentManager
    lateinit var fragmentHeaderAdapter: FragmentHeaderAdapter
    lateinit var v: View
    lateinit var btnAddNew : CardView
    /**
     * Rows shown so far: replaced by a copy of the result on page 1 and extended on every later
     * page.
     */
    var listHeader = ArrayList<AbsensiHeaderEnt>()
    var isViewAll: Int = 0

    /**
     * Page numbers start at 1; the scroll listener raises this before requesting, and the error
     * observer lowers it again.
     */
    var currentPage: Int = 0
    /**
     * Set only by the scroll listener and cleared by both observers, so a second page request
     * cannot start while one is pending.
     */
    var isLoading: Boolean = false
    /**
     * Size of the last non-null result; once a page comes back empty this is 0 and scrolling stops
     * requesting pages until a refresh loads page 1 again.
     */
    var totalItemCountResult: Int = 0
    private val FILTER_CODE = 99
    var PemakaiUniqueID: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        layoutManager = LinearLayoutManager(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Field injection must finish here, before onCreateView touches any injected field; it
        // needs the activity to be attached already.
        DaggerAppComponent
                .builder()
                .appModule(AppModule(activity!!.application))
                .build()
                .inject(this)
        // Keeps this instance and its fields across configuration changes instead of recreating
        // the fragment.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        v = inflater.inflate(R.layout.fragment_absensi_list, container, false)
        fragmentManagerContainer = activity!!.supportFragmentManager
        activityParent = activity as AbsensiListActivity

        fragmentHeaderAdapter = FragmentHeaderAdapter(listHeader, activityParent.applicationContext, sessionManager)
        fragmentHeaderViewModel = ViewModelProviders.of(this, fragmentHeaderViewModelFactory).get(FragmentAbsensiListViewModel::class.java)
        fragmentHeaderAdapter.setClickListener {
            onHeaderCardClick(it) }

        v.listRecyclerView.adapter = fragmentHeaderAdapter
        v.listRecyclerView.layoutManager = layoutManager

        // Runs after the adapter and layout manager are set, because the listeners it installs
        // read them.
        initView(v)
        isRunning = 0
        currentPage = 1
        if (utils.isConnectedToInternet()) {
            v.listSwipeRefresh?.isRefreshing = true
            loadData()
        } else {
            val toast = Toast.makeText(activityParent,"Tidak terkoneksi dengan jaringan.", Toast.LENGTH_SHORT)
            toast.show()
        }

        // A failed load stops the spinner and gives back the page it asked for, so paging can go on
        fragmentHeaderViewModel.AbsensiHeaderEntError.observe(viewLifecycleOwner, Observer {
            v.listSwipeRefresh?.isRefreshing = false
            // Page 1 is never lowered; if scrolling moved from page 2 to 3 and that load fails,
            // currentPage returns to 2 so the next scroll asks for 3 again.
            if (isLoading && currentPage > 1) currentPage--
            isLoading = false
        })

        fragmentHeaderViewModel.AbsensiHeaderEntResult.observe(viewLifecycleOwner, Observer {
            v.listSwipeRefresh?.isRefreshing = false
            if (it != null) {
                totalItemCountResult = it.size
                if (currentPage == 1){
                    fragmentHeaderAdapter.absensiHeaderList.clear()
                    // An entry that has checked in but not checked out and is not yet submitted is still running
                    for (ent: AbsensiHeaderEnt in it){
                        // A null edited time counts the same as the 1900-01-01 value; the entry is
                        // open if the check-in or edited check-in is a real time, both check-out
                        // fields are null or 1900-01-01, and isSubmitted is exactly 0.
                        if (!(ent.checkIn.toString().contains("1900-01-01") && ent.checkInEdited?.contains("1900-01-01") != false)
                            && ent.checkOut?.contains("1900-01-01") != false && ent.checkOutEdited?.contains("1900-01-01") != false && ent.isSubmitted != null && ent.isSubmitted == 0) {
                            isRunning = 1
                        }

                    }
                }

                if (it.isNotEmpty()) {
                    v.layout_content_nodata.visibility = View.GONE
                    if (currentPage != 1){
                        // The whole accumulated list is handed to the adapter together with the
                        // page number, not just the new page.
                        listHeader.addAll(it as ArrayList<AbsensiHeaderEnt>)
                        fragmentHeaderAdapter.updatePerpindahanHeader(listHeader, currentPage)

                    }
                    else {
                        // Copying keeps listHeader separate from the LiveData value, so later
                        // appends do not change the emitted list.
                        var tempData = ArrayList<AbsensiHeaderEnt>()
                        tempData.addAll(it)
                        listHeader = tempData
                        fragmentHeaderAdapter.updatePerpindahanHeader(it, currentPage)
                    }
                }
                else {
                    // An empty page after page 1 leaves the shown rows as they are and only shows
                    // the toast.
                    if (currentPage == 1) {
                        v.layout_content_nodata.visibility = View.VISIBLE
                        fragmentHeaderAdapter.updatePerpindahanHeader(it, currentPage)
                    }
                    val toast = Toast.makeText(activityParent,"No more result found.", Toast.LENGTH_SHORT)
                    toast.show()
                }
                isLoading = false
                fragmentHeaderAdapter.notifyDataSetChanged()
            }
            else {
                // A null result leaves totalItemCountResult and isLoading unchanged and only
                // clears the list when page 1 was asked for.
                if (currentPage == 1){
                    fragmentHeaderAdapter.absensiHeaderList.clear()
                    v.layout_content_nodata.visibility = View.VISIBLE
                }
            }
        })

        return v
    }

    fun initView(v : View){
        // Locale.US gives English day and month names whatever the device language is.
        val sdf = SimpleDateFormat("EEE, dd MMM yyyy", Locale.US)
        val currentDate = try {
            sdf.format(Date())
        } catch (e: Exception) {
            Log.d("error", e.toString())
            ""
        }
        v.date_txt.text = currentDate

        // A refresh resets paging and the running flag and clears both view model filter strings
        // before reloading page 1.
        v.listSwipeRefresh.setOnRefreshListener {
            currentPage = 1
            isRunning = 0
            fragmentHeaderViewModel.additionalWhereCond = ""
            fragmentHeaderViewModel.approvalcond = ""
            if (utils.isConnectedToInternet())
                loadData()
            else {
                v.listSwipeRefresh?.isRefreshing = false
                val toast = Toast.makeText(activityParent,"Tidak terkoneksi dengan jaringan.", Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        v.menu_card_view_add.setOnClickListener{
            if (isRunning == 0) {
                // Uses the last saved coordinates; a missing key gives "0" for that value.
                val prefs = activityParent.getSharedPreferences("LatLngPref",Context.MODE_PRIVATE)
                val latVal = prefs.getString("latValue", "0")!!
                val lngVal = prefs.getString("lngValue", "0")!!
                val absensi = FragmentNewAbsensi()
                // A new entry has ID 0, the logged-in NIK as both creator and modifier, and
                // 1900-01-01 in every time field, the same value the running check treats as
                // unset.
                val newHeader = AbsensiHeaderEnt(
                    0, sessionManager.isNikUserLoggedIn(), "1900-01-01", "1900-01-01", "1900-01-01",
                    "1900-01-01", 0, true, "", "", sessionManager.isNikUserLoggedIn(), "", 0,
                    "1900-01-01", "1900-01-01", "1900-01-01", "1900-01-01", "", latVal, lngVal
                )
                val bundle = Bundle()
                bundle.putSerializable("REPO_ITEM", newHeader)
                absensi.arguments = bundle
                performNoBackStackTransaction(
                    R.id.fragment_new_absensi, fragmentManagerContainer, "fragmentNewAbsensi", absensi
                )
            }
            else {
                val toast = Toast.makeText(activityParent,"Masih ada absensi yang sedang berjalan.", Toast.LENGTH_SHORT)
                toast.show()
            }
        }


        v.listRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount: Int = layoutManager.getChildCount()
                val totalItemCount: Int = layoutManager.getItemCount()
                val pastVisiblesItems: Int = layoutManager.findFirstVisibleItemPosition()
                // When the last item comes into view, another page is requested; with 5 items
                // visible, first visible index 16 and 20 items loaded, 16 + 5 = 21 >= 20.
                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                    // Both guards are needed: isLoading stops duplicate requests while scrolling,
                    // and totalItemCountResult stops requests after an empty page.
                    if (!isLoading && totalItemCountResult > 0){
                        Log.d("currentPage","adding to " + currentPage)

                        if (utils.isConnectedToInternet()) {
                            isLoading = true
                            v.listSwipeRefresh?.isRefreshing = true
                            currentPage++
                            loadData()
                        }
                        else {
                            val toast = Toast.makeText(activityParent,"Tidak terkoneksi dengan jaringan.", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
            }
        })
    }

    /**
     * Every branch adds the transaction to the back stack under the tag. When a fragment with that
     * tag already exists, the top back stack entry is popped before the replace. Only the
     * "fragmentApprovalTracking" tag gets horizontal slide animations; the others slide up from
     * the bottom.
     */
    fun performNoBackStackTransaction(containerViewId: Int, fragmentManager: FragmentManager, tag: String, fragment: Fragment) {
        val count = fragmentManager.backStackEntryCount
        if (fragmentManager.findFragmentByTag(tag) == null) {
            when (tag) {
                "fragmentApprovalTracking" -> {
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right_to_left, R.anim.slide_from_left_to_right)
                            .replace(containerViewId, fragment, tag)
                            .addToBackStack(tag)
                            .commit()
                }
                else -> {
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_bottom)
                            .replace(containerViewId, fragment, tag)
                            .addToBackStack(tag)
                            .commit()
                }
            }
        }
        else {
            fragmentManager.popBackStack()
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_bottom)
                    .replace(containerViewId, fragment, tag)
                    .addToBackStack(tag)
                    .commit()
        }
    }

    fun loadData(){
        // Requests one page for the logged-in NIK; the results and failures arrive through the two
        // LiveData observers set up in onCreateView.
        fragmentHeaderViewModel.loadAbsensiHeader(sessionManager.isNikUserLoggedIn(),currentPage)
    }

    private fun onHeaderCardClick(absensiheader: AbsensiHeaderEnt) {
        Log.d("clicking", "clicked card" + absensiheader.ID)
        // Builds a new header field by field, so the editor gets its own object rather than the
        // one held in the adapter's list.
        val clickedHeader = AbsensiHeaderEnt(
            absensiheader.ID,
            absensiheader.NIK,
            absensiheader.checkIn,
            absensiheader.checkOut,
            absensiheader.checkInEdited,
            absensiheader.checkOutEdited,
            absensiheader.isEdited,
            absensiheader.status,
            absensiheader.pembuat,
            absensiheader.waktuBuat,
            absensiheader.pengubah,
            absensiheader.waktuUbah,
            absensiheader.isSubmitted,
            absensiheader.breakIn,
            absensiheader.breakOut,
            absensiheader.breakInEdited,
            absensiheader.breakOutEdited,
            absensiheader.notes,
            absensiheader.lat,
            absensiheader.lng
        )
        val absensi = FragmentNewAbsensi()
        val bundle = Bundle()
        bundle.putSerializable("REPO_ITEM", clickedHeader)
        absensi.arguments = bundle
        performNoBackStackTransaction(
            R.id.fragment_new_absensi, fragmentManagerContainer, "fragmentNewAbsensi", absensi
        )
    }
}
