/*
 * Bottom sheet fragment that adds no behavior to BottomSheetDialogFragment; it declares the
 * listener through which a picked CommonEnt or CommonDropDownListEnt item is reported.
 */
package com.lanrivio.absensi.ui.misc

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanrivio.absensi.data.CommonDropDownListEnt
import com.lanrivio.absensi.data.CommonEnt

class GeneralListBottomSheetDialogFragment : BottomSheetDialogFragment() {

    // Receives the item picked from the general list
    interface GeneralBottomSheetListener {
        fun onListClick(itemList: CommonEnt)

        fun onListDDLClick(itemList: CommonDropDownListEnt)
    }
}
