package com.xd.clear.moment.vm

import androidx.lifecycle.MutableLiveData
import com.xd.clear.moment.bean.FeedSJQbackBean
import com.xd.clear.moment.bean.base.SJQResulthData
import com.xd.clear.moment.vm.base.BaseSJQViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.xd.clear.moment.repository.FeedbackSJQRepository

class FeedbackSJQViewModel(private val feedbackRepository: FeedbackSJQRepository) : BaseSJQViewModel() {
    val feedbackResult = MutableLiveData<String>()
    fun getFeedback(bean: FeedSJQbackBean) = launch {
        // The repository call runs on Dispatchers.IO; assigning feedbackResult.value afterwards requires
        // the main thread, which LiveData enforces.
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Only Success updates feedbackResult, so any other result leaves the last value in place.
        when (result) {
            is SJQResulthData.Success -> {
                feedbackResult.value = result.data
            }
            else -> {}
        }
    }
}
