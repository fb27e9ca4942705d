/*
 * Handles the save button: when online and the fields validate, it asks Simpan Absensi? and on Ya
 * runs executeSaveFinal in the background.
 */
package com.lanrivio.absensi.ui.detail

import android.view.View

import androidx.appcompat.app.AlertDialog

import org.jetbrains.anko.doAsync

class SaveClickListener (private val absensi:FragmentNewAbsensi) :View.OnClickListener {
    override fun onClick(v: View) {
        // Both checks share one condition, so being offline or having invalid input does nothing
        // here, and && skips validateFields when offline.
        if (absensi.utils.isConnectedToInternet() && absensi.validateFields()) {
            val builder =
                AlertDialog.Builder(absensi.activityParent)
            builder.setMessage("Simpan Absensi?")
                .setCancelable(false)
                .setPositiveButton("Ya") { _, _ ->
                    absensi.doAsync {
                        absensi.executeSaveFinal()
                    }
                }
                .setNegativeButton("Tidak") { dialog, _ ->
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()
        }
    }
}
