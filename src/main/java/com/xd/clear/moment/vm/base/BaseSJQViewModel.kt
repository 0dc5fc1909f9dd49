package com.xd.clear.moment.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel 基类: launch 在 viewModelScope 上启动协程, ViewModel 清除时随之取消
 */
open class BaseSJQViewModel : ViewModel() {

    /**
     * Runs on the main thread by default, unless block switches dispatcher.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }
}
