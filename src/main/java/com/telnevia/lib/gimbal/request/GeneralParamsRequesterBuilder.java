package com.telnevia.lib.gimbal.request;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevia.lib.gimbal.event.ResponseEvent;
import com.telnevia.lib.gimbal.transport.GimbalDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects GetRequests/SetRequests for one device and queues them on the gimbal's request
 * processor. Each request is sent as what it is (get or set), whichever buildAndExec method is
 * called. After execution the request list is empty again; the callback stays set.
 */
@Keep
public class GeneralParamsRequesterBuilder {
    /**
     * Called on the main thread once every request of one execution is done.
     */
    public interface Callback {
        /**
         * Every request was answered with result true.
         *
         * @param responses the reply events, in arrival order
         */
        void onSuccess(List<ResponseEvent> responses);

        /**
         * A request timed out, had no wire command or was rejected.
         *
         * @param responses the events collected so far, the failed requests' result=false events included
         */
        void onFail(List<ResponseEvent> responses);
    }

    @Nullable
    private final GimbalDevice device;
    private final List<ParamsRequest> requests = new ArrayList<>();
    @Nullable
    private Callback callback;
    private int noResponseCmdSendTimes = 0;
    private int priority = 0;

    public GeneralParamsRequesterBuilder(@Nullable GimbalDevice device) {
        this.device = device;
    }

    public GeneralParamsRequesterBuilder addRequest(@NonNull ParamsRequest request) {
        requests.add(request);
        return this;
    }

    public GeneralParamsRequesterBuilder setCallback(@Nullable Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * With times > 0 the requests are sent that many times each without waiting for a reply, and
     * count as successful once written.
     */
    public GeneralParamsRequesterBuilder setNoResponseCmdSendTimes(int times) {
        this.noResponseCmdSendTimes = times;
        return this;
    }

    /**
     * Requests built with a priority above 0 are queued ahead of the requests still waiting to be
     * sent (the request in flight is not interrupted); 0, the default, queues them at the end.
     */
    public GeneralParamsRequesterBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public void buildAndExecGet() {
        execute();
    }

    public void buildAndExecSet() {
        execute();
    }

    private void execute() {
        List<ParamsRequest> list = new ArrayList<>(requests);
        requests.clear();
        RequestProcessor.submit(device, list, callback, noResponseCmdSendTimes, priority);
    }
}
