// Stand-in for cn.wandersnail easyhttp2 (not served): POST request builder sending params as a form body, written from the app's calls.
package cn.wandersnail.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class PostRequester<T> extends Requester<T> {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public PostRequester<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public PostRequester<T> setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    /** Sets how a successful body is converted; the result type follows the converter. */
    public <R> PostRequester<R> setConverter(Converter<ResponseBody, R> converter) {
        PostRequester<R> r = new PostRequester<>();
        r.copyFrom(this);
        r.params.putAll(params);
        r.converter = converter;
        return r;
    }

    /** Form fields; each value is sent as String.valueOf(value). */
    public PostRequester<T> setParams(Map<String, Object> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
