package com.xd.clear.moment.vm

import androidx.lifecycle.MutableLiveData
import com.xd.clear.moment.vm.base.BaseSJQViewModel
import app.core.data.source.repository.AgreementStore

/**
 * mainhRepository has no val, so it is only reachable during construction.
 */
class MainSJQViewModel(mainhRepository: AgreementStore) : BaseSJQViewModel() {
    init {
        MutableLiveData<Any>()
    }
}
