// Stand-in for cn.wandersnail easyhttp2 (not served): process-wide settings held by EasyHttp, written from the app's calls.
package cn.wandersnail.http;

import cn.wandersnail.http.converter.JsonParserType;

public class GlobalConfiguration {
    private volatile JsonParserType jsonParserType = JsonParserType.GSON;

    /** JSON library used by JsonResponseConverter. */
    public JsonParserType getJsonParserType() {
        return jsonParserType;
    }

    public void setJsonParserType(JsonParserType jsonParserType) {
        this.jsonParserType = jsonParserType == null ? JsonParserType.GSON : jsonParserType;
    }
}
