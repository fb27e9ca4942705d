/*
 * Loads one page of attendance headers for an employee from AbsensiRepository and reports the
 * outcome through three LiveData fields: the list, an error message, and a loading flag set to
 * false when either arrives. The two where conditions are read at call time, so they must be set
 * before loadAbsensiHeader runs.
 */
package com.lanrivio.absensi.ui.headerlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.data.source.AbsensiRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FragmentAbsensiListViewModel @Inject constructor(private val absensiRepository: AbsensiRepository) : ViewModel() {

    lateinit var disposableObserverAbsensiHeaderEnt: DisposableObserver<List<AbsensiHeaderEnt>>
    var AbsensiHeaderEntResult: MutableLiveData<List<AbsensiHeaderEnt>> = MutableLiveData()
    var AbsensiHeaderEntError: MutableLiveData<String> = MutableLiveData()
    var AbsensiHeaderEntLoader: MutableLiveData<Boolean> = MutableLiveData()
    var additionalWhereCond: String = ""
    var approvalcond: String = ""

    fun loadAbsensiHeader(NIK: String, currentPage: Int) {
        // postValue hands each value to the main thread, so these callbacks may run on any thread.
        disposableObserverAbsensiHeaderEnt = object : DisposableObserver<List<AbsensiHeaderEnt>>() {
            override fun onNext(absensiHeaders: List<AbsensiHeaderEnt>) {
                AbsensiHeaderEntResult.postValue(absensiHeaders)
                AbsensiHeaderEntLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                AbsensiHeaderEntError.postValue(e.message)
                AbsensiHeaderEntLoader.postValue(false)
            }

            override fun onComplete() {
            }
        }

        // The query runs on a new thread and results arrive on the main thread. Debounce drops an
        // emission that is followed by another within 400 ms, so a quick burst delivers only its
        // last list.
        absensiRepository.getAbsensiHeader(NIK, currentPage, additionalWhereCond, approvalcond)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribe(disposableObserverAbsensiHeaderEnt)
    }

    override fun onCleared() {
        // The guard covers a ViewModel cleared before loadAbsensiHeader ever ran, when the
        // lateinit field is still unset.
        if (::disposableObserverAbsensiHeaderEnt.isInitialized) disposableObserverAbsensiHeaderEnt.dispose()
    }
}
