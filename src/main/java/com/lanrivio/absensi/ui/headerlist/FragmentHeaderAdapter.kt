/*
 * Binds attendance header records to rows of a RecyclerView, one item_headerlist card per record.
 * For each row the view holder parses the record's timestamp strings, prefers an edited value over
 * the original and marks it with "*", and hides any time view whose text is only a placeholder.
 * Rows with no finished check-out show a running chronometer, and each row loads the creator's
 * avatar through Glide. Displayed data comes only from repos, which updatePerpindahanHeader
 * replaces after diffing against the previous list. setClickListener has to be called before any
 * card is tapped, because itemClick is lateinit.
 */
package com.lanrivio.absensi.ui.headerlist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanrivio.absensi.R
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.misc.SessionManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The list passed to the constructor goes only into absensiHeaderList and is never shown; rows
 * stay empty until updatePerpindahanHeader supplies repos.
 */
class FragmentHeaderAdapter(
    fragmentheader: List<AbsensiHeaderEnt>?,
    var context: Context,
    var sessionManager: SessionManager
) : RecyclerView.Adapter<FragmentHeaderAdapter.FragmentHeaderViewHolder>() {
    /**
     * The list the adapter actually shows: getItemCount and onBindViewHolder read from it, and
     * only updatePerpindahanHeader replaces it.
     */
    private var repos = emptyList<AbsensiHeaderEnt>()
    /**
     * Filled once by the init block from the constructor argument; no shown method reads it when
     * binding rows.
     */
    var absensiHeaderList: ArrayList<AbsensiHeaderEnt> = ArrayList()

    /**
     * Set through setClickListener; a tap on a card before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClick: (AbsensiHeaderEnt) -> Unit

    /**
     * Looks up every child view once when the row is inflated, so binding only writes text and
     * visibility into the cached references.
     */
    class FragmentHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCreatorNamePref = itemView.findViewById<TextView>(R.id.creatorNamePref)
        var tvHeaderId = itemView.findViewById<TextView>(R.id.tvHeaderId)
        var headerCard: ConstraintLayout =
            itemView.findViewById(R.id.card_item_layout_headerlist_constraint)
        var tvCreatorName = itemView.findViewById<TextView>(R.id.creatorName)
        var tvTanggalAbsensi = itemView.findViewById<TextView>(R.id.tvTanggalAbsensi)
        var tvCheckInTime = itemView.findViewById<TextView>(R.id.tvCheckInTime)
        var tvCheckOutTime = itemView.findViewById<TextView>(R.id.tvCheckOutTime)
        var tvBreakOutTime = itemView.findViewById<TextView>(R.id.tvBreakOutTime)
        var tvBreakInTime = itemView.findViewById<TextView>(R.id.tvBreakInTime)
        var layoutConfirmedStatus = itemView.findViewById<LinearLayout>(R.id.layoutConfirmedStatus)
        var imageViewCreatorProfile = itemView.findViewById<ImageView>(R.id.creatorImage)

        var tvBreakDash = itemView.findViewById<TextView>(R.id.BreakDash)

        /**
         * Shown only for rows whose check-out is still open; the adapter attaches its tick
         * listener and resets its text on every bind.
         */
        var viewTimer = itemView.findViewById<Chronometer>(R.id.view_timerList)

        /**
         * Parses a yyyy-MM-dd string and re-emits it as short weekday, two-digit day, short
         * English month and year. Input that doesn't match yields an empty string rather than an
         * exception.
         */
        fun convertDate(date: String): String {

            val formatter: DateFormat = SimpleDateFormat(
                "yyyy-MM-dd", Locale.US
            )
            try {
                val dueDate = formatter.parse(date)
                val format = SimpleDateFormat("E, dd MMM yyyy", Locale.US)
                return format.format(dueDate)
            } catch (e: Exception) {
                // unparseable input yields an empty string
            }
            return ""

        }

        /**
         * Fills one row from a record. Step one turns every timestamp field into display text,
         * with "-" for null values and values containing 1900-01-01. Step two picks original or
         * edited text per field, and step three sets the visibility of the time views, the break
         * dash, the confirmed badge and the avatar.
         */
        @SuppressLint("SetTextI18n")
        fun AbsensiHeaderListItem(
            absensiHeaderItem: AbsensiHeaderEnt,
            context: Context,
            sessionManager: SessionManager
        ) {
            // Reset at the start of every bind because holders are recycled; without it a row
            // could keep the timer visibility of the record it showed before.
            viewTimer.visibility = View.GONE

            // Every timestamp field is expected in this exact form, for example "...T14:05:00";
            // anything else makes parse throw and sends control to the catch block below.
            val dateApi = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            var tgl = ""
            var tglEdited = ""

            var jam = ""
            var jamEdited = ""

            var jamOut = ""
            var jamOutEdited = ""

            var breakIn = ""
            var breakInEdited = ""

            var breakOut = ""
            var breakOutEdited = ""

            // A single try covers all ten fields, so one malformed value sets every field to "-",
            // including those already formatted without error.
            try {
                // df gives the day without leading zero and the full English month name; tf gives
                // 24-hour time, so "T14:05:00" becomes "14:05".
                val df = SimpleDateFormat("d MMMM yyyy", Locale.US)
                val tf = SimpleDateFormat("HH:mm", Locale.US)
                if (absensiHeaderItem.CheckIn != null) {
                    // When CheckIn contains 1900-01-01, jam becomes "-" while tgl stays an empty
                    // string, so the date view is left blank.
                    if (absensiHeaderItem.CheckIn.toString().contains("1900-01-01")) {
                        val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                        jam = "-"
                    } else {
                        val tanggal = dateApi.parse(absensiHeaderItem.CheckIn) as Date
                        tgl = df.format(tanggal)
                        jam = tf.format(tanggal)
                    }
                } else {
                    // With no CheckIn at all, both the date and the time come from WaktuBuat; a
                    // null WaktuBuat makes parse throw and trips the catch block.
                    val tanggal = dateApi.parse(absensiHeaderItem.WaktuBuat) as Date
                    tgl = df.format(tanggal)
                    jam = tf.format(tanggal)
                }

                // Check-out only needs its time, since the row shows a single date taken from the
                // check-in side.
                if (absensiHeaderItem.CheckOut != null) {
                    if (!absensiHeaderItem.CheckOut.toString().contains("1900-01-01")) {
                        val tanggal = dateApi.parse(absensiHeaderItem.CheckOut) as Date
                        jamOut = tf.format(tanggal)
                    } else {
                        val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                        jamOut = "-"
                    }
                } else {
                    val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                    jamOut = "-"
                }
                // The edited check-in is the only edited field that also produces a date, which
                // replaces tgl in the date view when it is used.
                if (absensiHeaderItem.CheckInEdited != null) {
                    if (!absensiHeaderItem.CheckInEdited.toString().contains("1900-01-01")) {
                        val tanggalEdited = dateApi.parse(absensiHeaderItem.CheckInEdited) as Date
                        tglEdited = df.format(tanggalEdited)
                        jamEdited = tf.format(tanggalEdited)
                    } else {
                        val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                        tglEdited = "-"
                        jamEdited = "-"
                    }
                } else {
                    val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                    tglEdited = "-"
                    jamEdited = "-"
                }

                // The remaining fields all follow the same rule: a real timestamp is formatted as
                // HH:mm, and null or a 1900-01-01 value becomes "-".
                if (absensiHeaderItem.CheckOutEdited != null) {
                    if (!absensiHeaderItem.CheckOutEdited.toString().contains("1900-01-01")) {
                        val tanggalEdited =
                            dateApi.parse(absensiHeaderItem.CheckOutEdited) as Date
                        jamOutEdited = tf.format(tanggalEdited)
                    } else {
                        val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                        jamOutEdited = "-"
                    }
                } else {
                    val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                    jamOutEdited = "-"
                }

                if (absensiHeaderItem.BreakIn != null) {
                    if (!absensiHeaderItem.BreakIn.toString().contains("1900-01-01")) {
                        val tanggal = dateApi.parse(absensiHeaderItem.BreakIn) as Date
                        breakIn = tf.format(tanggal)
                    } else {
                        val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                        breakIn = "-"
                    }
                } else {
                    val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                    breakIn = "-"
                }
                if (absensiHeaderItem.BreakOut != null) {
                    if (!absensiHeaderItem.BreakOut.toString().contains("1900-01-01")) {
                        val tanggal = dateApi.parse(absensiHeaderItem.BreakOut) as Date
                        breakOut = tf.format(tanggal)
                    } else {
                        val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                        breakOut = "-"
                    }
                } else {
                    val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                    breakOut = "-"
                }
                if (absensiHeaderItem.BreakInEdited != null) {
                    if (!absensiHeaderItem.BreakInEdited.toString().contains("1900-01-01")) {
                        val tanggal = dateApi.parse(absensiHeaderItem.BreakInEdited) as Date
                        breakInEdited = tf.format(tanggal)
                    } else {
                        val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                        breakInEdited = "-"
                    }
                } else {
                    val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                    breakInEdited = "-"
                }
                if (absensiHeaderItem.BreakOutEdited != null) {
                    if (!absensiHeaderItem.BreakOutEdited.toString().contains("1900-01-01")) {
                        val tanggal = dateApi.parse(absensiHeaderItem.BreakOutEdited) as Date
                        breakOutEdited = tf.format(tanggal)
                    } else {
                        val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                        breakOutEdited = "-"
                    }
                } else {
                    val tgl = dateApi.parse("1900-01-01T00:00:00") as Date
                    breakOutEdited = "-"
                }


            } catch (ex: Exception) {
                // Fallback shared by every parse failure; placeholder text here hides the matching
                // views further down.
                tgl = "-"
                tglEdited = "-"
                jam = "-"
                jamEdited = "-"
                jamOut = "-"
                jamOutEdited = "-"
                breakIn = "-"
                breakInEdited = "-"
                breakOut = "-"
                breakOutEdited = "-"
            }

            tvHeaderId.text = absensiHeaderItem.ID.toString()
            // Prefix for the creator label; this method writes no creator name.
            tvCreatorNamePref.text = "by "


            // The edited check-in wins only when it holds a real timestamp, and gets a "*" suffix;
            // for example an original 08:00 edited to 08:15 shows "Attendance: 08:15*" with the
            // edited date.
            if (absensiHeaderItem.CheckInEdited == null) {
                tvCheckInTime.text = "Attendance: " + jam
                tvTanggalAbsensi.text = tgl
            } else if (absensiHeaderItem.CheckInEdited.toString().contains("1900-01-01")) {
                tvCheckInTime.text = "Attendance: " + jam
                tvTanggalAbsensi.text = tgl
            } else {
                tvCheckInTime.text = "Attendance: " + jamEdited + "*"
                tvTanggalAbsensi.text = tglEdited
            }

            // Without a usable edited check-out, the original check-out text is shown and the
            // timer decides whether the session is still open.
            if (absensiHeaderItem.CheckOutEdited == null) {
                tvCheckOutTime.text = jamOut
                // CheckOut?.contains gives null when CheckOut is null, and null != false is true,
                // so a missing check-out and a 1900-01-01 check-out both count as open and show
                // the timer.
                if(absensiHeaderItem.CheckOut?.contains("1900-01-01") != false){
                    viewTimer.visibility = View.VISIBLE
                    var startTime = 0L
                    // If CheckIn is null or unparseable, the exception is swallowed and the timer
                    // stays visible but is not started.
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US)
                        val mDate = sdf.parse(absensiHeaderItem.CheckIn)
                        startTime = mDate!!.time
                        // The base is the check-in instant in epoch milliseconds taken from the
                        // parsed Date.
                        viewTimer!!.base = startTime
                        viewTimer!!.start()
                    } catch (e: Exception) {
                        // timer stays unstarted when the check-in time can't be parsed
                    }
                }else{
                    viewTimer.visibility = View.GONE
                }
            } else if (absensiHeaderItem.CheckOutEdited.toString().contains("1900-01-01")) {
                tvCheckOutTime.text = jamOut
                if(absensiHeaderItem.CheckOut?.contains("1900-01-01") != false){
                    viewTimer.visibility = View.VISIBLE
                    var startTime = 0L
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US)
                        val mDate = sdf.parse(absensiHeaderItem.CheckIn)
                        startTime = mDate!!.time
                        viewTimer!!.base = startTime
                        viewTimer!!.start()
                    } catch (e: Exception) {
                        // timer stays unstarted when the check-in time can't be parsed
                    }
                }else{
                    viewTimer.visibility = View.GONE
                }

            } else {
                // A real edited check-out replaces the original with a "*" suffix and hides the
                // timer, since the session is closed.
                tvCheckOutTime.text = jamOutEdited + "*"
                viewTimer.visibility = View.GONE
            }

            // The break fields use the same rule as check-in and check-out: a real edited value
            // wins and is marked with "*".
            if (absensiHeaderItem.BreakInEdited == null) {
                tvBreakInTime.text = breakIn
            } else if (absensiHeaderItem.BreakInEdited.toString().contains("1900-01-01")) {
                tvBreakInTime.text = breakIn
            } else {
                tvBreakInTime.text = breakInEdited + "*"
            }

            if (absensiHeaderItem.BreakOutEdited == null) {
                tvBreakOutTime.text = "Break: " + breakOut
            } else if (absensiHeaderItem.BreakOutEdited.toString().contains("1900-01-01")) {
                tvBreakOutTime.text = "Break: " + breakOut
            } else {
                tvBreakOutTime.text = "Break: " + breakOutEdited + "*"
            }

            // Hides the check-out view when its text is only a placeholder: "-", empty, or either
            // of those with the edit marker. INVISIBLE keeps the view's space, so the layout does
            // not shift between rows.
            if (tvCheckOutTime.text.equals("-")) {
                tvCheckOutTime.visibility = View.INVISIBLE
            } else if (tvCheckOutTime.text.equals("")) {
                tvCheckOutTime.visibility = View.INVISIBLE
            } else if (tvCheckOutTime.text.equals("-*")) {
                tvCheckOutTime.visibility = View.INVISIBLE
            } else if (tvCheckOutTime.text.equals("*")) {
                tvCheckOutTime.visibility = View.INVISIBLE
            } else {
                tvCheckOutTime.visibility = View.VISIBLE
            }

            // The same placeholder test with the "Break: " prefix included, since that prefix is
            // always added above.
            if (tvBreakOutTime.text.equals("Break: -")) {
                tvBreakOutTime.visibility = View.INVISIBLE
            } else if (tvBreakOutTime.text.equals("Break: ")) {
                tvBreakOutTime.visibility = View.INVISIBLE
            } else if (tvBreakOutTime.text.equals("Break: -*")) {
                tvBreakOutTime.visibility = View.INVISIBLE
            } else if (tvBreakOutTime.text.equals("Break: *")) {
                tvBreakOutTime.visibility = View.INVISIBLE
            } else {
                tvBreakOutTime.visibility = View.VISIBLE
            }

            if (tvBreakInTime.text.equals("-")) {
                tvBreakInTime.visibility = View.INVISIBLE
            } else if (tvBreakInTime.text.equals("")) {
                tvBreakInTime.visibility = View.INVISIBLE
            } else if (tvBreakInTime.text.equals("-*")) {
                tvBreakInTime.visibility = View.INVISIBLE
            } else if (tvBreakInTime.text.equals("*")) {
                tvBreakInTime.visibility = View.INVISIBLE
            } else {
                tvBreakInTime.visibility = View.VISIBLE
            }

            // The dash between the two break times is hidden only when both break texts are
            // placeholders; if either holds a real time it is shown, e.g. break-out "Break: 12:00"
            // with break-in "-" still shows the dash.
            if (tvBreakOutTime.text.equals("Break: -")) {
                if (tvBreakInTime.text.equals("-")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("-*")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("*")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else {
                    tvBreakDash.visibility = View.VISIBLE
                }
            } else if (tvBreakOutTime.text.equals("Break: ")) {
                if (tvBreakInTime.text.equals("-")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("-*")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("*")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else {
                    tvBreakDash.visibility = View.VISIBLE
                }
            } else if (tvBreakOutTime.text.equals("Break: -*")) {
                if (tvBreakInTime.text.equals("-")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("-*")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("*")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else {
                    tvBreakDash.visibility = View.VISIBLE
                }
            } else if (tvBreakOutTime.text.equals("Break: *")) {
                if (tvBreakInTime.text.equals("-")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("-*")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else if (tvBreakInTime.text.equals("*")) {
                    tvBreakDash.visibility = View.INVISIBLE
                } else {
                    tvBreakDash.visibility = View.VISIBLE
                }
            } else {
                tvBreakDash.visibility = View.VISIBLE
            }

            // Only IsSubmitted equal to 1 shows the confirmed badge; any other value hides it, and
            // both branches are needed because holders are recycled.
            if (absensiHeaderItem.IsSubmitted == 1) {
                layoutConfirmedStatus.visibility = View.VISIBLE
            }else{
                layoutConfirmedStatus.visibility = View.GONE
            }




            // urlConfig is concatenated directly, so it has to end with a slash for the assets
            // path to join; the file name is the record's NIK with a .jpg extension.
            val urlImage =
                "${sessionManager.urlConfig}assets/images/avatar/${absensiHeaderItem.NIK}.jpg"
            // A failed load shows R.drawable.profile_placeholder. The image is circle-cropped,
            // shown without animation and cached on disk in all forms, so recycled rows reload
            // quickly.
            Glide.with(context)
                .load(urlImage)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.profile_placeholder)
                .apply(
                    RequestOptions.circleCropTransform()
                )
                .into(imageViewCreatorProfile)
        }


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FragmentHeaderViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // would throw when the holder is added.
        return FragmentHeaderViewHolder(
            (LayoutInflater.from(parent.context).inflate(
                R.layout.item_headerlist,
                parent,
                false
            ))
        )
    }

    /**
     * Binds the row's contents, then sets the click and tick listeners and resets the timer text.
     */
    override fun onBindViewHolder(
        holder: FragmentHeaderViewHolder,
        position: Int
    ) {
        val perpindahanHeaderItem = repos[position]
        holder.AbsensiHeaderListItem(
            perpindahanHeaderItem,
            context,
            sessionManager
        )
        // The listener is replaced on every bind so it captures the record now in this row and not
        // the one from a previous use of the holder.
        holder.headerCard.setOnClickListener {
            itemClick.invoke(perpindahanHeaderItem)
        }
        holder.viewTimer.onChronometerTickListener = HeaderElapsedTickListener
        // Written after the holder's bind method has already started the timer, so every row
        // starts out showing zero elapsed time.
        holder.viewTimer.text = "00:00:00"
    }

    override fun getItemCount() = repos.size

    fun setClickListener(itemClick: (AbsensiHeaderEnt) -> Unit) {
        this.itemClick = itemClick
    }

    /**
     * The diff is computed between the old repos and the new list before repos is replaced, and
     * only then are the changes dispatched, so the adapter reports item changes rather than a full
     * reload. currentPage does not affect the result.
     */
    fun updatePerpindahanHeader(spaheaders: List<AbsensiHeaderEnt>,currentPage: Int) {
        val diffCallback = HeaderListItemDiffCallback(repos, spaheaders)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.repos = spaheaders
        diffResult.dispatchUpdatesTo(this)
    }

    init {
        // The constructor list is cast, not copied; a null argument fails this cast because the
        // target type is non-nullable.
        this.absensiHeaderList = fragmentheader as ArrayList<AbsensiHeaderEnt>
    }
}
