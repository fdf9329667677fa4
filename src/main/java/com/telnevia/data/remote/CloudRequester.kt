/*
 * Builds and sends HTTP requests to the cloud API through EasyHttp and returns each enqueued
 * call's Disposable. By default requests go to the companion's baseUrl, which picks the test or
 * production Server through InternalFuncUtils; the telnevia.server system property can replace
 * either address, and callers may pass their own baseUrl instead. Every request gets a fresh
 * Configuration from createSafeConfig, and all of these share one lazily built OkHttpClient. GET
 * puts params into the query string through generateGetParams, while POST hands them to setParams.
 * getFileVerInfo builds its own map and sends it through post.
 */
package com.telnevia.data.remote

import android.os.Build
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.Configuration
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.util.InternalFuncUtils
import com.telnevia.data.remote.entity.FileVerInfo
import io.reactivex.disposables.Disposable
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * 与云端服务器交互的请求工具
 */
class CloudRequester {
    /**
     * Each constant holds its own address, but baseUrl checks serverOverride first, so when the
     * property is set both constants give the same URL.
     */
    enum class Server(private val address: String) {
        PRODUCTION("https://cloud-service.example/CM/api"),
        TEST("http://203.0.113.10:7080/CM/api");

        /** The server's address, or this machine's when the `telnevia.server` setting is given. */
        val baseUrl: String
            get() = serverOverride?.let { "$it/CM/api" } ?: address
    }

    /**
     * Joins entries in the map's iteration order, with '?' before the first and '&' before the
     * rest, inserting each key and value as its string text; {a=1, b=null} gives "?a=1&b=null",
     * and an empty map gives an empty string.
     */
    private fun generateGetParams(params: Map<String, Any?>): String {
        val paramsStr = StringBuilder()
        for (entry in params.entries) {
            if (paramsStr.isEmpty()) {
                paramsStr.append("?" + entry.key + "=" + entry.value)
            } else {
                paramsStr.append("&" + entry.key + "=" + entry.value)
            }
        }
        return paramsStr.toString()
    }

    /**
     * Sends the URL exactly as given, with no base URL or query added here; the 5 becomes the call
     * timeout.
     */
    operator fun <T> get(
            url: String,
            converter: Converter<ResponseBody?, T>,
            callback: RequestCallback<T>?
    ): Disposable {
        val configuration = createSafeConfig(5)
        return EasyHttp.getRequester().setUrl(url).setConfiguration(configuration).setConverter(converter).enqueue(callback)
    }

    /**
     * When baseUrl is null, the companion baseUrl is read at call time, so a change to the
     * environment switch or to the override takes effect on the next request.
     */
    @JvmOverloads
    operator fun <T> get(
            params: Map<String, Any?>,
            converter: Converter<ResponseBody?, T>,
            callback: RequestCallback<T>?,
            baseUrl: String? = null
    ): Disposable {
        val configuration = createSafeConfig(5)
        Logger.e("CloudRequester","POST请求参数: $params")
        Logger.e("CloudRequester","POST请求完整参数: ${baseUrl ?: CloudRequester.baseUrl}, 参数: $params")
        Logger.e("CloudRequester","GET请求完整URL: ${(baseUrl ?: CloudRequester.baseUrl) + generateGetParams(params)}")
        return EasyHttp.getRequester()
                .setUrl((baseUrl ?: CloudRequester.baseUrl) + generateGetParams(params))
                .setConfiguration(configuration)
                .setConverter(converter)
                .enqueue(callback)
    }

    /**
     * Uses a call timeout of 15, against 5 for GET, and sends params through setParams rather than
     * in the URL.
     */
    @JvmOverloads
    fun <T> post(
            params: Map<String, Any?>,
            converter: Converter<ResponseBody?, T>,
            callback: RequestCallback<T>?,
            baseUrl: String? = null
    ): Disposable {
        val configuration = createSafeConfig(15)
        Logger.e("CloudRequester","POST请求完整URL: ${baseUrl ?: CloudRequester.baseUrl}, 参数: $params")
        return EasyHttp.postRequester()
                .setConfiguration(configuration)
                .setUrl(baseUrl ?: CloudRequester.baseUrl)
                .setConverter(converter)
                .setParams(params)
                .enqueue(callback)
    }

    /**
     * Adds os (the release and the model joined by '|'), uuid, and app=0 to the caller's map;
     * phoneUniqueId must already be set, or the !! throws.
     */
    fun fillAppInfoParams(params: HashMap<String, Any>) {
        params[PARAMETER_OS] = "Android " + Build.VERSION.RELEASE + "|" + Build.MODEL
        val uuid = BaseApplication.instance.phoneUniqueId!!
        params[PARAMETER_UUID] = uuid
        params[PARAMETER_APP] = 0
    }

    /**
     * Posts an action-3001 request and parses the JSON reply into FileVerInfo; list=true sends l=0
     * and list=false sends l=1.
     */
    @JvmOverloads
    fun getFileVerInfo(
            product: String,
            type: String,
            st: Int,
            list: Boolean,
            callback: RequestCallback<FileVerInfo>?,
            baseUrl: String? = null
    ): Disposable {
        val params = HashMap<String, Any>()
        params[PARAMETER_ACTION] = 3001
        params["p"] = product
        params[PARAMETER_T] = type
        // A negative st leaves the key out entirely, while FILE_TYPE_ST_CANON (1), for example, is
        // sent as st=1.
        if (st >= 0) {
            params["st"] = st
        }
        params[PARAMETER_L] = if (!list) 1 else 0 // l为0时返回列表，为1时返回最新一个
        Logger.e("升级调试"," 99  product = $product" + "  ,  baseUrl = " + baseUrl)
        Logger.e("升级调试","getFileVerInfo 完整参数: $params")
        return post(params, JsonResponseConverter(FileVerInfo::class.java), callback, baseUrl)
    }

    companion object {
        //以下常量为连接服务器的http请求协议中常用参数
        const val PARAMETER_ACTION = "action"
        const val PARAMETER_MAIL = "mail"
        const val PARAMETER_OS = "os"
        const val PARAMETER_APP = "app"
        const val PARAMETER_UUID = "uuid"
        const val PARAMETER_MODEL = "product"
        const val PARAMETER_L = "l"
        const val PARAMETER_T = "t"
        const val PARAMETER_LANG = "lang"
        const val PARAMETER_PHONE = "phone"
        const val CODE_PROCESS_SUCCESS = 200 //服务器返回数据处理成功
        const val CODE_PROCESS_ERROR = 1000 //处理失败
        const val CODE_PASSWORD_USERNAME_ERROR = 1001 //密码或者用户名错误
        const val CODE_SESSION_EXPIRED = 1010 //会话过期需要重新登陆
        const val CODE_PRIVILIGE_NOT_SATISFY = 1011 //权限不满足
        const val CODE_ACCOUNT_NOT_EXIST = 1012 //账号不存在
        const val CODE_ACCOUNT_ALREADY_EXIST = 1013 //账号已存在
        const val CODE_ACCOUNT_AUTHCODE_INCORRECT = 1014 //验证码校验错误
        const val CODE_REQUET_FORMAT_ERROR = 1101 //请求格式错误
        const val CODE_ICON_NOT_EXIST = 1102 //图标不存在

        //以下是触发http post请求时用到的数据类型
        //文件类型
        const val FILE_TYPE_APK = "APK"
        const val FILE_TYPE_AJB = "AJB"
        const val FILE_TYPE_AJBICON = "AJBICON"
        const val FILE_TYPE_GIMBAL = "GIMBAL"
        const val FILE_TYPE_GIMBAL_NEW = "GIMBALNEW"
        const val FILE_TYPE_KEYBOARD = "KEYBOARD"
        const val FILE_TYPE_LYB = "LYB"
        const val FILE_TYPE_PATCH = "PATCH"
        const val FILE_TYPE_KEYBOARD_CUSTOMIZED = "KEYBOARD_CUSTOMIZED"
        const val FILE_TYPE_USB_HUB = "USBHUB"
        const val FILE_TYPE_ST_SONY = 0
        const val FILE_TYPE_ST_CANON = 1
        const val FILE_TYPE_ST_PANASONIC = 2

        /**
         * Re-evaluated on every read: the environment check picks TEST or PRODUCTION, and that
         * Server's baseUrl then applies any override.
         */
        val baseUrl: String
            get() = (if (InternalFuncUtils.isServerTestEnvironment()) Server.TEST else Server.PRODUCTION).baseUrl

        /**
         * The setting `telnevia.server` (a system property, e.g. http://127.0.0.1:8080) points every
         * server the app talks to at one host, in place of the addresses above; unset on a phone.
         */
        val serverOverride: String?
            get() = System.getProperty("telnevia.server")

        // 使用系统默认信任证书，仅允许 TLSv1.2/TLSv1.3 或明文连接
        val safeOkHttpClient: OkHttpClient by lazy {
            // A null KeyStore makes the factory use the platform's default trust store; first()
            // throws if no X509TrustManager is returned, which fails the lazy initialisation.
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            // Starts from MODERN_TLS but enables every cipher suite and limits protocols to TLS
            // 1.2 and 1.3.
            val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .allEnabledCipherSuites()
                    .tlsVersions("TLSv1.2", "TLSv1.3")
                    .build()
            OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.socketFactory, trustManager)
                    .connectionSpecs(listOf(spec, ConnectionSpec.CLEARTEXT))
                    .build()
        }

        /**
         * Each call creates a new Configuration, but they all carry the same client instance, so
         * the connection pool is shared; timeout is passed to callTimeout unchanged.
         */
        fun createSafeConfig(timeout: Int): Configuration {
            val configuration = Configuration()
            configuration.callTimeout = timeout
            configuration.client = safeOkHttpClient
            return configuration
        }
    }
}
