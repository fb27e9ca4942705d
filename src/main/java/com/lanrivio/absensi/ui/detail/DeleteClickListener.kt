/*
 * Handles the delete button: when online it asks the user to confirm and, on Ya, runs
 * executeDelete in the background; offline it only shows a toast.
 */
package com.lanrivio.absensi.ui.detail

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import org.jetbrains.anko.doAsync

class DeleteClickListener (private val absensi:FragmentNewAbsensi) :View.OnClickListener {
    override fun onClick(v: View) {
        if (absensi.utils.isConnectedToInternet()) {
            val builder =
                AlertDialog.Builder(absensi.activityParent)
            // Unlike confirm and save, no field validation runs before deletion.
            builder.setMessage("Hapus data absensi?")
                .setCancelable(false)
                .setPositiveButton("Ya") { _, _ ->
                    absensi.doAsync {
                        // Deletion runs on a background thread through Anko doAsync, not on the UI
                        // thread.
                        absensi.executeDelete()
                    }
                }
                .setNegativeButton("Tidak") { dialog, _ ->
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()
        }
        else {
            Toast.makeText(absensi.activityParent,"Anda harus terkoneksi dengan jaringan untuk confirm absensi",Toast.LENGTH_SHORT)?.show()
        }

    }
}
