package com.xd.clear.moment.bean

/**
 * 协议配置: protocolType 1 隐私协议, 2 用户协议, 7 第三方SDK列表, 8 个人信息明示清单
 */
data class AgreementSJQConfig(
    var protocolType: Int = 0,
    var protocolUrl: String = ""
)
