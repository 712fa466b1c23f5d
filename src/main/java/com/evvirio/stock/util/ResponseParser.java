/*
 * Turns a JSON response body into an HttpResult carrying success, msg and an optional object
 * field.
 */
package com.evvirio.stock.util;

import com.evvirio.stock.net.HttpResult;

import org.json.JSONObject;

/**
 * 响应数据处理类
 */
public class ResponseParser {

    /**
     * 解析结果
     */
    public static synchronized HttpResult parseResponse(String json) {
        HttpResult result = new HttpResult();
        try {
            JSONObject responseObject = new JSONObject(json);
            // success and msg are required. A missing key or malformed JSON lands in the catch
            // block, which returns a fresh failed result with a fixed message.
            result.setSuccess(responseObject.getBoolean("success"));
            result.setMsg(responseObject.getString("msg"));
            if (!responseObject.isNull("object")) {
                // A non-string object value is coerced to its JSON text.
                result.setObject(responseObject.getString("object"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new HttpResult();
            result.setSuccess(false);
            result.setMsg("请求失败");
        }
        return result;
    }

}
