/*
 * Builds Retrofit service implementations. Each getService call creates a fresh OkHttp client and
 * Retrofit instance, using Gson conversion and the base URL from getHost. Interceptors run in the
 * order added: first the common-parameter interceptor, then HttpLoggingInterceptor at BASIC, then
 * a body-buffering interceptor. Subclasses adjust the builder through handleBuilder just before it
 * is built.
 */
package com.xd.clear.moment.api

import android.annotation.SuppressLint
import com.xd.clear.moment.util.AppSJQUtils
import com.xd.clear.moment.util.DeviceSJQUtils
import com.xd.clear.moment.util.MmkvSJQUtil
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 创建api服务
 */
abstract class BaseSJQRetrofitClient {

    /**
     * Reads the response body into a string and returns a rebuilt response with a new body of the
     * same content type. Callers further on can then still read the content, because reading it
     * here consumes the original stream.
     */
    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val t1 = System.nanoTime() //请求发起的时间

            val response: Response = chain.proceed(chain.request())
            val t2 = System.nanoTime() //收到响应的时间
            //这里不能直接使用response.body().string()的方式输出日志
            //因为response.body().string()之后，response中的流会被关闭，程序会报错，我们需要创建出一
            //个新的response给应用层处理
            val responseBody = response.body
            val contentType = responseBody?.contentType()
            // The entire body is read into memory, so large responses are fully buffered here.
            val content: String? = response.body?.string()

            // A null body stays null in the rebuilt response.
            val newResponseBody: ResponseBody? = if(content != null) content.toResponseBody(contentType) else null
             return response.newBuilder()
                     .body(newResponseBody)
                     .build()
        }
    }


    /**
     * 获取接口
     *
     * @param serviceClass 接口定义
     *
     * @return 接口实现
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        return Retrofit.Builder()
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(getHost(hostType))
                .build()
                .create(serviceClass)
    }


    private fun getClient(): OkHttpClient {
        //定制OkHttp
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        // 初始化日志Interceptor
        val loggingInterceptor = HttpLoggingInterceptor()
        // BASIC logs only the request and response lines, not headers or bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        // 初始化公参Interceptor
        builder.addInterceptor(HttpSJQCommonInterceptor(getCommonHeadParams()))
        // Application interceptors run in the order they are added, so this logger sees the
        // request after HttpSJQCommonInterceptor has handled it.
        builder.addInterceptor(loggingInterceptor) //添加日志拦截器
        builder.addInterceptor(mLoggingInterceptor)

        //OkHttp进行添加拦截器loggingInterceptor,HttpLoggingInterceptor.Level.BASIC,打印基本信息
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS) //超时
        // Connect and read timeouts are both TIME_OUT seconds. The write timeout keeps the OkHttp
        // default.
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)


        //handleBuilder
        handleBuilder(builder)
        // handleBuilder runs last, so a subclass can override any setting made above.
        return builder.build()
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * 获取公共参数
     *
     * @return 参数
     */
    open fun getCommonHeadParams(): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        // Taken when getClient builds the parameter map, so the value is fixed per client rather
        // than per request.
        val timeMillis = System.currentTimeMillis()
        val brand: String = DeviceSJQUtils.getManufacturer().toLowerCase()
        // Removes the dots from the version name and parses the result, so "1.2.3" becomes 123.
        // Any non-digit character left makes toInt throw NumberFormatException. The same number is
        // sent as both appver and versionname.
        val versionCode: Int = AppSJQUtils.getAppVersionName().replace(".", "").toInt()
        params.put("brand", brand)
        params.put("reqtime", timeMillis)
        params.put("reqAppSource", "sjqlw")
        params.put("appSource", "sjqlw")
        params["appver"] = versionCode
        params.put("versionname", versionCode)
        params.put("reqimei", "")

        // A missing dst_chl value is sent as an empty channel.
        val dstChl: String? = MmkvSJQUtil.getString("dst_chl")
        params["channel"] = dstChl ?: ""
        return params
    }


    companion object {
        /**
         * In seconds.
         */
        const val TIME_OUT: Int = 5
    }

}
