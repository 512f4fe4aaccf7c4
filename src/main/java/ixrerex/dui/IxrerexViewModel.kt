/*
 * Keeps the default UI's scan state for the activity's screens. scanState and scanStep are
 * LiveData that the screens can observe, while scanPart is a plain field that currentScanPart
 * returns.
 */
package ixrerex.dui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrerex.core.scanpart.ScanPart
import com.ixrerex.sdk.enums.IxrerexScanStep

/**
 * The default UI's state, shared by the screens of one activity.
 */
class IxrerexViewModel(val savedState: SavedStateHandle) : ViewModel() {

    /** The scan part that runs now. */
    var scanPart: ScanPart<*>? = null

    val scanState = MutableLiveData<ScanViewState>()

    val scanStep = MutableLiveData<IxrerexScanStep?>()

    fun currentScanPart() = scanPart
}
