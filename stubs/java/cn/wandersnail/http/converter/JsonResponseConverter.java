// Stand-in for cn.wandersnail easyhttp2 (not served): Retrofit converter parsing a JSON body into a class with fastjson or gson
// (per the global JsonParserType), written from the app's calls.
package cn.wandersnail.http.converter;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.IOException;

import cn.wandersnail.http.EasyHttp;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private static final Gson GSON = new Gson();
    private final Class<T> cls;

    public JsonResponseConverter(Class<T> cls) {
        this.cls = cls;
    }

    /** Returns null for an empty body. */
    @Override
    public T convert(ResponseBody value) throws IOException {
        String json;
        try {
            json = value.string();
        } finally {
            value.close();
        }
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        if (EasyHttp.getInstance().getGlobalConfiguration().getJsonParserType() == JsonParserType.FASTJSON) {
            return JSON.parseObject(json, cls);
        }
        return GSON.fromJson(json, cls);
    }
}
