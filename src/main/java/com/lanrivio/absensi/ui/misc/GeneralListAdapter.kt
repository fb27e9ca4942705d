/*
 * Shows a searchable list of two kinds of row in a RecyclerView: items of type TYPE_ALAT, handled
 * as CommonEnt, and items of type TYPE_DDL, handled as CommonDropDownListEnt. The full set lives
 * in pictureEventList and the displayed rows in pictureEvent. The filter copies matching items
 * from the first into the second, and addDataLists appends to both. Each item's type picks its
 * view holder, and a tap calls the callback set through setClickListener or setClickListenerDDL,
 * so these lateinit callbacks must be set before a row is tapped.
 */
package com.lanrivio.absensi.ui.misc

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanrivio.absensi.R
import com.lanrivio.absensi.data.CommonDropDownListEnt
import com.lanrivio.absensi.data.CommonEnt
import com.lanrivio.absensi.data.ListItem
import com.lanrivio.absensi.data.ListItem.Companion.TYPE_ALAT
import com.lanrivio.absensi.data.ListItem.Companion.TYPE_DDL

class GeneralListAdapter(listItems: List<CommonEnt>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Every item the adapter holds, shown or not; this is the list the filter searches.
     */
    var pictureEventList = ArrayList<ListItem>()
    /**
     * The rows currently displayed. Item count, view type and binding all read this list, and
     * publishResults replaces it wholesale.
     */
    var pictureEvent = ArrayList<ListItem>()
    lateinit var itemClick: (CommonEnt) -> Unit
    lateinit var itemClickDDLGeneral: (CommonDropDownListEnt) -> Unit
    var mfilter= NewFilter(this)

    init {
        // The cast keeps the caller's list object itself as the master list, so addDataLists also
        // grows that list.
        pictureEventList = listItems as ArrayList<ListItem>
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both branches inflate the same row layout and differ only in holder class; any type
        // other than TYPE_ALAT gets the dropdown holder.
        return when (viewType) {
            TYPE_ALAT -> {
                val view =
                    inflater.inflate(R.layout.row_general_list, parent, false)
                GeneralListViewHolder(view)
            }
            else -> {
                val view =
                    inflater.inflate(R.layout.row_general_list, parent, false)
                GeneralListDropdownViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return pictureEvent.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from the item itself, so onCreateViewHolder and onBindViewHolder dispatch
        // on the same value for a position.
        return pictureEvent[position].getType()
    }

    override fun getFilter(): Filter {
        return mfilter
    }
    inner class NewFilter constructor(var mAdapter: GeneralListAdapter) : Filter() {

        protected override fun performFiltering(charSequence: CharSequence): FilterResults {
            // Filled off the UI thread; the shown rows change only when the results are published
            val filtered = ArrayList<ListItem>()
            val filterResults = FilterResults()
            // An empty query shows every item in pictureEventList.
            if (charSequence.length != 0){
                val constraint: CharSequence = charSequence.toString().lowercase()
                var i: Int = 0

                var k: Int = constraint.length-1
                var istrue: Boolean = false
                // trim leading and trailing whitespace
                while (i <= k) {
                    // Scans forward until the first character above ' ', then backward from the
                    // end. For example, "  ab " gives i=2 and k=3, so prefixString is "ab".
                    var index: Char = if (!istrue) constraint.get(i) else constraint.get(k)
                    var m = index <= ' '
                    if (!istrue) {
                        if (m == true) ++i else istrue = true
                    } else {
                        if (m == true) --k else break
                    }
                }

                val prefixString: String = constraint.subSequence(i, k + 1).toString()
                // Matching is a case-insensitive substring test anywhere in parameterName, so "ab"
                // matches "Cable". Items of any other type are never included.
                for (s: ListItem in pictureEventList) {
                    if (s.getType() == TYPE_ALAT) {
                        s as CommonEnt
                        if (s.parameterName.lowercase().contains(prefixString)){
                            filtered.add(s)
                        }
                    }else if (s.getType() == TYPE_DDL){
                        s as CommonDropDownListEnt
                        if (s.parameterName.lowercase().contains(prefixString)){
                            filtered.add(s)
                        }
                    }
                }
            }else{
                filtered.addAll(pictureEventList)
            }
            filterResults.values = filtered
            filterResults.count = filtered.size
            return filterResults
        }

        protected override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Swaps in the new list, then redraws every row, since any position may have changed.
            pictureEvent = filterResults.values as ArrayList<ListItem>
            mAdapter.notifyDataSetChanged()
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_ALAT -> {
                // The casts rely on getItemViewType having paired this item's type with the
                // matching holder class.
                val listItem = pictureEvent[position] as CommonEnt
                val generalListHolder = holder as GeneralListViewHolder
                generalListHolder.generalListItem(listItem)
                generalListHolder.listItemText.setOnClickListener{
                    // Rows whose text contains "(USED)" stay visible but ignore taps.
                    if (!generalListHolder.listItemText.text.toString().contains("(USED)")) {
                        itemClick.invoke(listItem)
                    }
                }
            }
            TYPE_DDL -> {
                val listItem = pictureEvent[position] as CommonDropDownListEnt
                val generalListHolder = holder as GeneralListDropdownViewHolder
                generalListHolder.generalListItem(listItem)
                generalListHolder.listItemText.setOnClickListener{
                    itemClickDDLGeneral.invoke(listItem)
                }
            }
        }
    }

    fun addDataLists(listItems: List<ListItem>) {
        // New rows are appended after the rows currently shown, even while a query is active, so
        // they appear whether or not they match until the next filter pass.
        val initPosition = pictureEvent.size
        pictureEventList.addAll(listItems)
        pictureEvent.addAll(listItems)
        notifyItemRangeInserted(initPosition, listItems.size)
    }


    fun setClickListener(itemClick: (CommonEnt) -> Unit) {
        this.itemClick = itemClick
    }

    fun setClickListenerDDL(itemClick: (CommonDropDownListEnt) -> Unit) {
        this.itemClickDDLGeneral = itemClick
    }

    class GeneralListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var listItemText = itemView.findViewById<TextView>(R.id.list_item_row_txt)
        fun generalListItem(listItem: CommonEnt) {
            listItemText.text = listItem.parameterName
            // Used items are drawn in italic light gray. Other items are reset to normal gray,
            // because a recycled holder keeps the previous row's style.
            if (listItem.parameterName.contains("(USED)")) {
                listItemText.setTypeface(listItemText.typeface, Typeface.ITALIC)
                listItemText.setTextColor(Color.LTGRAY)
            } else {
                listItemText.setTypeface(listItemText.typeface, Typeface.NORMAL)
                listItemText.setTextColor(Color.GRAY)
            }
        }
    }

    class GeneralListDropdownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var listItemText = itemView.findViewById<TextView>(R.id.list_item_row_txt)
        fun generalListItem(listItem: CommonDropDownListEnt) {
            listItemText.text = listItem.parameterName
            // Dropdown rows never get the used styling; the style is still reset on every bind for
            // recycled holders.
            listItemText.setTypeface(listItemText.typeface, Typeface.NORMAL)
            listItemText.setTextColor(Color.GRAY)
        }
    }


}
