// Stand-in for cn.wandersnail easyhttp2 (not served): common part of the GET/POST/DELETE requesters; runs the call on OkHttp and
// delivers the result on the main thread. Written from the app's calls.
package cn.wandersnail.http;

import java.util.concurrent.TimeUnit;

import cn.wandersnail.http.callback.RequestCallback;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public abstract class Requester<T> {
    protected String url;
    protected Configuration configuration;
    protected Converter<ResponseBody, T> converter;

    protected abstract Request buildRequest();

    protected void copyFrom(Requester<?> other) {
        url = other.url;
        configuration = other.configuration;
    }

    static OkHttpClient clientOf(Configuration configuration) {
        OkHttpClient client = configuration != null && configuration.getClient() != null
                ? configuration.getClient() : EasyHttp.getInstance().getDefaultClient();
        if (configuration != null && configuration.getCallTimeout() > 0) {
            client = client.newBuilder().callTimeout(configuration.getCallTimeout(), TimeUnit.SECONDS).build();
        }
        return client;
    }

    /**
     * Runs the request in the background. The callback (may be null) gets the result on the main
     * thread; disposing the returned Disposable cancels the call.
     */
    public Disposable enqueue(RequestCallback<T> callback) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        final Call call = clientOf(configuration).newCall(buildRequest());
        final Converter<ResponseBody, T> conv = converter;
        return Single.<Result<T>>create(emitter -> {
            emitter.setCancellable(call::cancel);
            try {
                emitter.onSuccess(execute(call, conv));
            } catch (Throwable t) {
                emitter.tryOnError(t);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onResponse(result.response, result.converted, result.errorBody);
                    }
                }, t -> {
                    if (callback != null) {
                        callback.onError(t);
                    }
                });
    }

    static final class Result<T> {
        Response<ResponseBody> response;
        T converted;
        ResponseBody errorBody;
    }

    /** Executes the call, buffers the body and converts it when the response is successful. */
    @SuppressWarnings("unchecked")
    static <T> Result<T> execute(Call call, Converter<ResponseBody, T> converter) throws Exception {
        Result<T> result = new Result<>();
        try (okhttp3.Response raw = call.execute()) {
            ResponseBody body = raw.body();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            okhttp3.MediaType type = body == null ? null : body.contentType();
            okhttp3.Response stripped = raw.newBuilder().body(null).build();
            ResponseBody buffered = ResponseBody.create(type, bytes);
            if (raw.isSuccessful()) {
                result.response = Response.success(buffered, stripped);
                result.converted = converter == null
                        ? (T) ResponseBody.create(type, bytes)
                        : converter.convert(ResponseBody.create(type, bytes));
            } else {
                result.response = Response.error(buffered, stripped);
                result.errorBody = ResponseBody.create(type, bytes);
            }
        }
        return result;
    }
}
