/*
 * Lets DiffUtil compare two lists of attendance headers. Rows with the same ID count as the same
 * item, and an item counts as unchanged only when both objects are equal by ==, so a difference in
 * any compared field reports a change.
 */
package com.lanrivio.absensi.ui.headerlist

import androidx.recyclerview.widget.DiffUtil
import com.lanrivio.absensi.data.AbsensiHeaderEnt

class HeaderListItemDiffCallback (private val old: List<AbsensiHeaderEnt>,
                                   private val new: List<AbsensiHeaderEnt>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = old.size

    override fun getNewListSize(): Int = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition].ID == new[newItemPosition].ID
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] == new[newItemPosition]
    }
}
