// Stand-in for cn.wandersnail easyhttp2 (not served): per-request configuration (OkHttp client, call timeout), written from the app's calls.
package cn.wandersnail.http;

import okhttp3.OkHttpClient;

public class Configuration {
    private int callTimeout;
    private OkHttpClient client;

    /** Whole-call timeout in seconds; 0 or less keeps the client's own setting. */
    public int getCallTimeout() {
        return callTimeout;
    }

    public void setCallTimeout(int callTimeout) {
        this.callTimeout = callTimeout;
    }

    /** Client to use; null means the shared default client of EasyHttp. */
    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }
}
