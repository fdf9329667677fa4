/*
 * Tests the cloud requester against a local HTTP server. A file version query must post the
 * expected form fields and parse the JSON reply. Turning internal functions off must switch the
 * base URL back to production. The server starts before each test on a free port and stops after
 * it, and each form body it receives is decoded into a map in received.
 */
package com.telnevia.data

import cn.wandersnail.http.callback.RequestCallback
import com.sun.net.httpserver.HttpServer
import com.telnevia.basic.util.InternalFuncUtils
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.testing.idleUntil
import java.net.InetSocketAddress
import java.net.URLDecoder
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class CloudRequesterTest {
    private lateinit var server: HttpServer
    private val received = mutableListOf<Map<String, String>>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which the test reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/CM/api") { exchange ->
            val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // Splits the URL-encoded body on & and each pair on its first =, decoding only values;
            // empty pieces, as from a trailing &, are dropped.
            received += form.split('&').filter { it.isNotEmpty() }.associate {
                val (k, v) = it.split('=', limit = 2)
                k to URLDecoder.decode(v, "UTF-8")
            }
            // A fixed reply with one result, whose product name and build the test checks after
            // parsing.
            val reply = """{"code":200,"message":"ok","result":[{"id":7,"productName":"G6","build":3,"descEn":"fixes"}]}"""
                .toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun fileVersionQuerySendsAction3001AndParsesTheReply() {
        var info: FileVerInfo? = null
        // The last argument is the local server's URL.
        CloudRequester().getFileVerInfo("G6", CloudRequester.FILE_TYPE_GIMBAL, -1, false,
            object : RequestCallback<FileVerInfo> {
                override fun onResponse(response: Response<ResponseBody>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                    info = successBody
                }
                override fun onError(t: Throwable) = throw AssertionError(t)
            }, "http://127.0.0.1:${server.address.port}/CM/api")
        // The callback arrives asynchronously, so the test waits for info; any onError fails the
        // test.
        idleUntil { info != null }
        // The posted form must hold exactly these four fields and nothing else.
        assertEquals(mapOf("action" to "3001", "p" to "G6", "t" to "GIMBAL", "l" to "1"), received.single())
        assertEquals(200, info!!.code)
        assertEquals("G6", info!!.result!!.single().productName)
        assertEquals(3L, info!!.result!!.single().build)
    }

    @Test
    fun turningInternalFunctionsOffReturnsToTheProductionServer() {
        InternalFuncUtils.setInternalFuncEnabled(true)
        // With internal functions on, the test-server flag selects the test base URL.
        InternalFuncUtils.setServerEnvironment(true)
        assertEquals(CloudRequester.Server.TEST.baseUrl, CloudRequester.baseUrl)
        // Turning internal functions off must also clear the test-server choice.
        InternalFuncUtils.setInternalFuncEnabled(false)
        assertTrue(!InternalFuncUtils.isServerTestEnvironment())
        assertEquals(CloudRequester.Server.PRODUCTION.baseUrl, CloudRequester.baseUrl)
    }
}
