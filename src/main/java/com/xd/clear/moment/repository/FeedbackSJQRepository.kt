/*
 * Passes feedback submissions straight to the remote data source and returns its SJQResulthData
 * unchanged.
 */
package com.xd.clear.moment.repository

import com.xd.clear.moment.bean.FeedSJQbackBean
import com.xd.clear.moment.bean.base.SJQResulthData
import com.xd.clear.moment.repository.datasource.RemoteSJQDataSource

class FeedbackSJQRepository(private val feedbackRemoteDataSource: RemoteSJQDataSource) {
    suspend fun feedback(bean: FeedSJQbackBean): SJQResulthData<String> {

        // Calls feedback rather than requestFeedback, so the request runs inside safeApiCall.
        return feedbackRemoteDataSource.feedback(bean)
    }


}
