// Stand-in for cn.wandersnail easyhttp2 (not served): which JSON library JsonResponseConverter uses, written from the app's calls.
package cn.wandersnail.http.converter;

public enum JsonParserType {
    GSON, FASTJSON
}
