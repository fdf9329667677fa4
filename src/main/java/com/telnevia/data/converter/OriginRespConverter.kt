/*
 * Retrofit converter that hands back the raw response body unchanged, without parsing it.
 */
package com.telnevia.data.converter

import okhttp3.ResponseBody
import retrofit2.Converter

class OriginRespConverter : Converter<ResponseBody, ResponseBody> {
    override fun convert(value: ResponseBody): ResponseBody? {
        return value
    }
}
