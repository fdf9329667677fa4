package com.telnevia.data.remote.entity

/**
 * 服务器应答的公共部分：code 为 200 表示成功，message 为说明
 */
open class BaseResponse {
    var code = 0
    var message: String? = null
}
