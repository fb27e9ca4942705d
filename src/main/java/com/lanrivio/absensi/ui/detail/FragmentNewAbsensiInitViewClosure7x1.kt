package com.lanrivio.absensi.ui.detail

import org.jetbrains.anko.AnkoAsyncContext

internal class FragmentNewAbsensiInitViewClosure7x1(private val owner:FragmentNewAbsensiInitViewClosure7)  : (AnkoAsyncContext<FragmentNewAbsensi>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<FragmentNewAbsensi>) {
        owner.fragment.executeSave()
    }
}
