/*
 * Hands the injected FragmentAbsensiListViewModel to ViewModelProvider, and throws
 * IllegalArgumentException for any class it cannot serve.
 */
package com.lanrivio.absensi.ui.headerlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

@Suppress("UNCHECKED_CAST")
class FragmentAbsensiListViewModelFactory @Inject constructor(private val fragmentAbsensiListViewModel: FragmentAbsensiListViewModel) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FragmentAbsensiListViewModel::class.java)) {
            // The same injected instance is returned on every call.
            return fragmentAbsensiListViewModel as T
        } else {
            throw IllegalArgumentException("Unknown class name")
        }
    }
}
