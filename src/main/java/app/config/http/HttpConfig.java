package app.config.http;

import com.quavonex.waterqa.app.ActionURL;

/**
 * 设备服务器地址：与 ActionURL.URL 同一个设置（系统属性 waterqa.server）。
 */
public class HttpConfig {

    /** path 如 "/shapi/..."，拼在服务器地址后面 */
    public static String getUrl(String path) {
        return ActionURL.URL + (path.startsWith("/") ? path.substring(1) : path);
    }
}
