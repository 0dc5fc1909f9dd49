/*
 * Request body for the update check. The three fields are private and have only setters, so a
 * serializer must read them by reflection, and any field left unset stays null.
 */
package com.xd.clear.moment.bean

/**
 * 检查更新请求体: 应用来源、渠道和要取的服务端配置项
 */
class UpdateSJQRequest {
    private var appSource: String? = null
    private var channelName: String? = null
    private var configKey: String? = null

    fun setAppSource(appSource: String) {
        this.appSource = appSource
    }

    fun setChannelName(channelName: String) {
        this.channelName = channelName
    }

    fun setConfigKey(configKey: String) {
        this.configKey = configKey
    }
}
