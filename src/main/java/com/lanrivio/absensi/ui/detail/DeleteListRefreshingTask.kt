/*
 * Runs as an Anko async callback that hops to the UI thread and turns on the list fragment's
 * swipe-refresh spinner.
 */
package com.lanrivio.absensi.ui.detail

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanrivio.absensi.R
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class DeleteListRefreshingTask(val list: FragmentAbsensiList) : (AnkoAsyncContext<FragmentNewAbsensi>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<FragmentNewAbsensi>) {
        ctx.uiThread {
            // The safe call skips the update when the list view has no view with this id.
            list.v.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh)?.isRefreshing = true
        }
    }
}
