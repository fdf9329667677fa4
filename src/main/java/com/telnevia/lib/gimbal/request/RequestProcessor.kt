package com.telnevia.lib.gimbal.request

import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.wandersnail.commons.observer.Observe
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalParam
import com.telnevia.lib.gimbal.event.InternalObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.AkFrame
import com.telnevia.lib.gimbal.protocol.RequestCommands
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * One-at-a-time request queue of a Gimbal. Each request's frame is written, then the queue waits
 * for the parser to match a reply to [currentRequest] (it calls [finishRequest]); without a reply
 * the frame is sent again after [TIMEOUT_MILLIS], and after [SEND_TIMES] sends the request fails
 * with a result=false event and the queue moves on. A request whose id has no AK command fails at
 * once without being sent.
 *
 * The requests of one builder execution form a [Batch]; its callback runs on the main thread once
 * every request is done: onSuccess with the reply events when all were answered with result true,
 * else onFail with the events collected so far.
 */
internal class RequestProcessor(private val gimbal: Gimbal, private val executor: ExecutorService) {
    companion object {
        const val TIMEOUT_MILLIS = 1500L
        /** Sends of a request before it fails (the first one and one retry). */
        const val SEND_TIMES = 2
        /** How long a finished request waits for its reply event to reach the batch. */
        const val EVENT_WAIT_MILLIS = 300L
        /** Gap between the repeated frames of a no-response request. */
        const val NO_RESPONSE_SEND_INTERVAL = 50L

        /** Entry for the Java builder: queues [requests] of [device] on the gimbal's processor. */
        @JvmStatic
        fun submit(device: GimbalDevice?, requests: List<ParamsRequest>,
                   callback: GeneralParamsRequesterBuilder.Callback?, noResponseSendTimes: Int, priority: Int) {
            Gimbal.instance.requestProcessor.execute(device, requests, callback, noResponseSendTimes, priority)
        }
    }

    internal class Batch(val callback: GeneralParamsRequesterBuilder.Callback?, var remaining: Int) {
        val responses = ArrayList<ResponseEvent>()
        var failed = false
        var awaitingEvents = 0
        var done = false
    }

    private val sender = CommandRequest()
    private val queue = ArrayDeque<GimbalRequest>()
    // Answered requests whose reply event has not reached their batch yet.
    private val awaitingEvent = ArrayList<GimbalRequest>()
    // Failure events this processor published itself; they must not be taken for replies.
    private val ownEvents: MutableSet<ResponseEvent> = Collections.newSetFromMap(WeakHashMap<ResponseEvent, Boolean>())
    private val scheduler = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "gimbal-requests").apply { isDaemon = true }
    }
    private var timeoutTask: ScheduledFuture<*>? = null

    /** The request waiting for its reply; only it can be answered. */
    @Volatile
    var currentRequest: GimbalRequest? = null
        private set

    private val observer = object : InternalObserver {
        @Observe
        override fun onResponse(event: ResponseEvent) {
            onEvent(event)
        }
    }

    init {
        gimbal.internalObservable.registerObserver(observer)
    }

    fun execute(device: GimbalDevice?, requests: List<ParamsRequest>,
                callback: GeneralParamsRequesterBuilder.Callback?, noResponseSendTimes: Int, priority: Int = 0) {
        if (device == null || requests.isEmpty()) {
            callback?.let { post { if (device == null) it.onFail(ArrayList()) else it.onSuccess(ArrayList()) } }
            return
        }
        val batch = Batch(callback, requests.size)
        val items = requests.map { r ->
            GimbalRequest(device, r).also {
                it.batch = batch
                it.noResponseSendTimes = if (noResponseSendTimes > 0 || !r.responseRequired) maxOf(1, noResponseSendTimes) else 0
            }
        }
        // A positive priority puts the batch ahead of the requests still waiting.
        synchronized(this) { if (priority > 0) queue.addAll(0, items) else queue.addAll(items) }
        scheduler.execute { sendNext() }
    }

    /** Called by the parser when a reply matched [currentRequest]. */
    fun finishRequest(success: Boolean) = finishRequest(null, success)

    /**
     * Like [finishRequest] but only when [request] (if given) is still the current one, so a reply
     * processed late on another thread cannot finish the request sent after it.
     */
    fun finishRequest(request: GimbalRequest?, success: Boolean) {
        val finished = synchronized(this) {
            val r = currentRequest ?: return
            if (request != null && request !== r) return
            currentRequest = null
            timeoutTask?.cancel(false)
            timeoutTask = null
            r
        }
        complete(finished, success)
        scheduler.execute { sendNext() }
    }

    /** Drops the queued and current requests of [device] (all devices when null); their callbacks get onFail. */
    fun clearRequests(device: GimbalDevice?) {
        val dropped = ArrayList<GimbalRequest>()
        val unanswered = ArrayList<GimbalRequest>()
        synchronized(this) {
            val matches = { r: GimbalRequest -> device == null || r.device.id == device.id }
            dropped.addAll(queue.filter(matches))
            queue.removeAll(matches)
            currentRequest?.takeIf(matches)?.let {
                dropped.add(it)
                currentRequest = null
                timeoutTask?.cancel(false)
                timeoutTask = null
            }
            unanswered.addAll(awaitingEvent.filter(matches))
            awaitingEvent.removeAll(matches)
            dropped.forEach { r -> r.batch?.let { it.failed = true; it.remaining-- } }
            unanswered.forEach { r -> r.batch?.let { it.awaitingEvents-- } }
        }
        (dropped + unanswered).mapNotNull { it.batch }.distinct().forEach { tryFinish(it) }
        scheduler.execute { sendNext() }
    }

    // Runs on the scheduler thread only.
    private fun sendNext() {
        while (true) {
            val request = synchronized(this) {
                if (currentRequest != null) return
                queue.removeFirstOrNull() ?: return
            }
            val frame = sender.encode(request)
            if (frame == null) {
                gimbal.logger.log(Log.WARN, "请求${request.eventType}无对应指令或参数无法编码，未发送")
                complete(request, false)
                continue
            }
            if (request.noResponseSendTimes > 0) {
                var written = true
                for (i in 0 until request.noResponseSendTimes) {
                    if (i > 0) Thread.sleep(NO_RESPONSE_SEND_INTERVAL)
                    written = write(request, frame) && written
                }
                complete(request, written, expectEvent = false)
                continue
            }
            synchronized(this) { currentRequest = request }
            transmit(request, frame)
            return
        }
    }

    private fun transmit(request: GimbalRequest, frame: ByteArray) {
        synchronized(this) {
            if (currentRequest !== request) return
            request.sendCount++
            timeoutTask = scheduler.schedule({ onTimeout(request, frame) }, TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        }
        if (!write(request, frame)) {
            finishRequest(request, false)
        }
    }

    private fun onTimeout(request: GimbalRequest, frame: ByteArray) {
        synchronized(this) {
            if (currentRequest !== request) return
            if (request.sendCount >= SEND_TIMES) {
                currentRequest = null
                timeoutTask = null
            }
        }
        if (request.sendCount < SEND_TIMES) {
            gimbal.logger.log(Log.WARN, "请求${request.eventType}超时，重发：${AkFrame.toHex(frame)}")
            transmit(request, frame)
        } else {
            gimbal.logger.log(Log.WARN, "请求${request.eventType}超时，失败")
            complete(request, false)
            sendNext()
        }
    }

    private fun write(request: GimbalRequest, frame: ByteArray): Boolean {
        val command = request.command ?: return false
        val tag = CommandRequest.writeTag(command.cmdId, command.subId, request.cmdType)
        return sender.write(request.request.communicatorClass, request.device, tag, frame)
    }

    /**
     * Books [request] as done. A failure publishes a result=false event (also added to the batch);
     * a success waits up to [EVENT_WAIT_MILLIS] for the parser's reply event when [expectEvent].
     */
    private fun complete(request: GimbalRequest, success: Boolean, expectEvent: Boolean = true) {
        val batch = request.batch
        val failure = if (success) null else failureEvent(request)
        synchronized(this) {
            if (failure != null) {
                ownEvents.add(failure)
                batch?.responses?.add(failure)
                batch?.failed = true
            } else if (expectEvent && batch != null) {
                awaitingEvent.add(request)
                batch.awaitingEvents++
                scheduler.schedule({ stopWaiting(request) }, EVENT_WAIT_MILLIS, TimeUnit.MILLISECONDS)
            }
            batch?.let { it.remaining-- }
        }
        failure?.let { gimbal.internalObservable.notifyEvent(it) }
        batch?.let { tryFinish(it) }
    }

    private fun onEvent(event: ResponseEvent) {
        if (event.respType == ResponseEvent.RESP_TYPE_PUSH) return
        val batch = synchronized(this) {
            if (ownEvents.remove(event)) return
            val request = awaitingEvent.firstOrNull { it.device.id == event.device.id && it.eventType == event.requestId } ?: return
            awaitingEvent.remove(request)
            val b = request.batch ?: return
            b.responses.add(event)
            b.awaitingEvents--
            b
        }
        tryFinish(batch)
    }

    private fun stopWaiting(request: GimbalRequest) {
        val batch = synchronized(this) {
            if (!awaitingEvent.remove(request)) return
            request.batch?.also { it.awaitingEvents-- }
        } ?: return
        tryFinish(batch)
    }

    private fun tryFinish(batch: Batch) {
        val success = synchronized(this) {
            if (batch.done || batch.remaining > 0 || batch.awaitingEvents > 0) return
            batch.done = true
            !batch.failed && batch.responses.all { it.result }
        }
        val callback = batch.callback ?: return
        val responses = ArrayList(batch.responses)
        post { if (success) callback.onSuccess(responses) else callback.onFail(responses) }
    }

    /** Event of a request that got no (or no usable) reply; system params still carry a GimbalParam. */
    private fun failureEvent(request: GimbalRequest): ResponseEvent {
        val subId = request.command?.subId ?: -1
        val data: Any? = if (request.command?.cmdId == RequestCommands.SYS_PARAMS && request.eventType in 77..79) {
            GimbalParam(subId, (request.request.value as? IntArray)?.getOrNull(1) ?: 0)
        } else null
        val event = ResponseEvent(request.device, request.tag, request.eventType,
            if (request.isSet) ResponseEvent.RESP_TYPE_SET else ResponseEvent.RESP_TYPE_GET, false, data)
        return if (subId >= 0) event.setSubId(subId) else event
    }

    /** Builder callbacks run on the main thread (they update UI state). */
    private fun post(action: () -> Unit) {
        val looper = Looper.getMainLooper()
        if (looper != null) Handler(looper).post { action() } else executor.execute { action() }
    }
}
