package com.lanrivio.absensi.ui.detail

import org.jetbrains.anko.AnkoAsyncContext

class FragmentNewAbsensiInitViewClosure7x1(private val owner:SaveLongClickListener)  : (AnkoAsyncContext<FragmentNewAbsensi>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<FragmentNewAbsensi>) {
        owner.absensi.executeSave()
    }
}
