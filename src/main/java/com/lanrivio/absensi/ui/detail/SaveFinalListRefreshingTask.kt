/*
 * Async-context callback that, on the UI thread, turns on the refresh spinner of the list
 * fragment's swipe layout.
 */
package com.lanrivio.absensi.ui.detail

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanrivio.absensi.R
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class SaveFinalListRefreshingTask(private val list : FragmentAbsensiList) : (AnkoAsyncContext<FragmentNewAbsensi>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<FragmentNewAbsensi>) {
        p1.uiThread {
            // The ?. makes this a no-op when no listSwipeRefresh view is found.
            list.v.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh)?.isRefreshing = true
        }
    }
}
