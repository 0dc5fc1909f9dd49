/*
 * Sends feedback to the server through a Retrofit client and turns the reply into SJQResulthData.
 * feedback wraps requestFeedback in safeApiCall, while requestFeedback builds the client, calls
 * getFeedResult and checks the response code.
 */
package com.xd.clear.moment.repository.datasource

import com.xd.clear.moment.api.NEW_URL
import com.xd.clear.moment.api.SJQRetrofitClient
import com.xd.clear.moment.bean.FeedSJQbackBean
import com.xd.clear.moment.bean.base.SJQResulthData
import com.xd.clear.moment.util.safeApiCall

import java.io.IOException

// 处理所有远程相关的操作, 和仓库类有区别
class RemoteSJQDataSource constructor() {


    suspend fun requestFeedback(bean: FeedSJQbackBean):SJQResulthData<String>{

            // A new client is built on every call, always for NEW_URL.
            val retrofitClient=SJQRetrofitClient(NEW_URL)
            val service= retrofitClient.service
            val feedSJQResultBean=service.getFeedResult(bean)

            // Only code 200 counts as success; any other code becomes an Error carrying the
            // server's message.
            return if(feedSJQResultBean.code==200){
              SJQResulthData.Success(feedSJQResultBean.data)
            }else{
                SJQResulthData.Error(IOException("Failed to get feedback"+feedSJQResultBean.message))
            }
    }




    // 把不安全的接口变成安全的接口
    suspend fun feedback(bean: FeedSJQbackBean): SJQResulthData<String> {
        return safeApiCall {
            requestFeedback(bean)
        }
    }



}
