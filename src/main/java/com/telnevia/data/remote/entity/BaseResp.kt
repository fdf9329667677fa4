package com.telnevia.data.remote.entity

/**
 * 账号服务器的应答，格式与 [BaseResponse] 相同
 */
typealias BaseResp = BaseResponse
