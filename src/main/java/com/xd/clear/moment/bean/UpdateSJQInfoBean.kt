package com.xd.clear.moment.bean

/**
 * 版本信息, 由 UpdateSJQBean.configValue 解析而来
 */
data class UpdateSJQInfoBean(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
