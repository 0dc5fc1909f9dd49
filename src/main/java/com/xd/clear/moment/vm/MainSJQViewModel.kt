package com.xd.clear.moment.vm

import androidx.lifecycle.MutableLiveData
import com.xd.clear.moment.vm.base.BaseSJQViewModel
import com.xd.clear.moment.repository.AgreementStore

/**
 * mainRepository has no val, so it is only reachable during construction.
 */
class MainSJQViewModel(mainRepository: AgreementStore) : BaseSJQViewModel() {
    init {
        MutableLiveData<Any>()
    }
}
