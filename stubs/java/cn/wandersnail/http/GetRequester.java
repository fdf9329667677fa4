// Stand-in for cn.wandersnail easyhttp2 (not served): GET request builder, written from the app's calls.
package cn.wandersnail.http;

import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class GetRequester<T> extends Requester<T> {
    public GetRequester<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public GetRequester<T> setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    /** Sets how a successful body is converted; the result type follows the converter. */
    public <R> GetRequester<R> setConverter(Converter<ResponseBody, R> converter) {
        GetRequester<R> r = new GetRequester<>();
        r.copyFrom(this);
        r.converter = converter;
        return r;
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
