package com.app.logistics.driver.model

/**
 * 登录接口返回的登录信息
 */
data class LoginInfoModel(
    val access_token: String? = null,
    val user_id: String? = null
)
