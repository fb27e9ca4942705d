/*
 * Callable for Anko doAsync that runs executeSave on the owning listener's fragment, ignoring its
 * context.
 */
package com.lanrivio.absensi.ui.detail

import org.jetbrains.anko.AnkoAsyncContext

internal class CheckOutSaveTask(private val owner:CheckOutLongClickListener)  : (AnkoAsyncContext<FragmentNewAbsensi>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<FragmentNewAbsensi>) {
        owner.fragment.executeSave()
    }
}
