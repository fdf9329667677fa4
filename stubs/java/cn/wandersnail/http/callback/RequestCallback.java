// Stand-in for cn.wandersnail easyhttp2 (not served): result callback of a request, called on the main thread, written from the app's calls.
package cn.wandersnail.http.callback;

import okhttp3.ResponseBody;
import retrofit2.Response;

public interface RequestCallback<T> {
    /**
     * @param response         the HTTP response (its body is the raw body, buffered)
     * @param convertedResponse converted body of a successful response, else null
     * @param errorBody        body of an unsuccessful response, else null
     */
    void onResponse(Response<ResponseBody> response, T convertedResponse, ResponseBody errorBody);

    /** Transport, conversion or cancellation failure. */
    void onError(Throwable t);
}
