/*
 * Wraps one reply from the device server, already parsed into a Gson JsonObject. parseJsonString
 * is the only way to build one and yields null for anything that is not a JSON object, so callers
 * check for null before they call isSuccess, getErrorMsg or parseData.
 */
package app.config.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * 设备服务器（/shapi/...）的应答：{"status":0,"errMsg":"...","data":...}，status 为 0 表示成功。
 */
public class YYResponseData {
    private final JsonObject json;

    private YYResponseData(JsonObject json) {
        this.json = json;
    }

    /** 不是 JSON 对象（或为空）时返回 null */
    public static YYResponseData parseJsonString(String content) {
        if (content == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(content);
            return element.isJsonObject() ? new YYResponseData(element.getAsJsonObject()) : null;
        } catch (RuntimeException e) {
            // Malformed text makes Gson throw a RuntimeException; that case returns null, the same
            // as a non-object reply such as a bare array or number.
            return null;
        }
    }

    public boolean isSuccess() {
        JsonElement status = json.get("status");
        // Gson's getAsInt also parses a string primitive, so a status written as "0" counts as
        // success too.
        return status != null && status.isJsonPrimitive() && status.getAsInt() == 0;
    }

    public String getErrorMsg() {
        JsonElement msg = json.get("errMsg");
        return msg == null || msg.isJsonNull() ? null : msg.getAsString();
    }

    public <T> T parseData(String key, TypeToken<T> type) {
        // A missing key gives json.get null, and Gson returns null for a null element, so a reply
        // without that key yields null rather than throwing.
        return new Gson().fromJson(json.get(key), type.getType());
    }
}
