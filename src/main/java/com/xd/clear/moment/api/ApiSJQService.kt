package com.xd.clear.moment.api

import com.xd.clear.moment.bean.AgreementSJQConfig
import com.xd.clear.moment.bean.FeedSJQbackBean
import com.xd.clear.moment.bean.UpdateSJQBean
import com.xd.clear.moment.bean.UpdateSJQRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * api配置定义
 */
interface ApiSJQService {

    /**
     * 更新
     * [UpdateSJQRequest]
     * [UpdateSJQBean]
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body updateSJQRequest: UpdateSJQRequest): ApiSJQResult<UpdateSJQBean>



    /**
     * 意见反馈
     * [FeedSJQbackBean]
     * [String]
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body feedbackSJQRequest: FeedSJQbackBean): ApiSJQResult<String>



    /**
     * 协议配置请求
     * [AgreementSJQConfig]
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiSJQResult<MutableList<AgreementSJQConfig>>

}
