/*
 * Sends form-encoded POST requests to one fixed URL and turns the reply into an HttpResult for an
 * HttpCallback. post runs synchronously on the calling thread. It builds the request with the
 * session cookie and executes it with a fresh client. It reads the body only on status 200 and
 * passes it through parseResult. Non-200 replies and thrown exceptions go to onError instead, and
 * the call also returns the status code, or -1.
 */
package com.evvirio.stock.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvirio.stock.session.UserSession;

/**
 * @Title: HttpPoster.java
 * @Description: Post请求，访问服务器接口请求数据
 */

public class HttpPoster {

    private String url;

    public HttpPoster(String url) {
        this.url = url;
    }

    /**
     * 解析服务器返回的数据 对返回的数据进行初始化(success,msg,obj)转换为JSon
     * 解析失败时返回 null
     */
    private HttpResult parseResult(String str) {
        // success and msg are required, so a missing or mistyped key ends in the catch. object and
        // total are optional: isNull is true both for an absent key and for a JSON null, and then
        // the HttpResult defaults stay (null and 0). object is read with getString, so callers
        // such as PersonFragment receive JSON text and parse it again.
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject(str);
            //判断实体上的null和JSONObj对应的key上为null不是一样的.一样要判断
            httpResult.setSuccess(jsonObject.getBoolean("success"));
            httpResult.setMsg(jsonObject.getString("msg"));
            if ( !jsonObject.isNull("object")) {
                httpResult.setObject(jsonObject.getString("object"));
            }
            if ( !jsonObject.isNull("total")) {
                httpResult.setTotal(jsonObject.getInt("total"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            httpResult = null;
        }
        return httpResult;
    }

    // post请求网络数据
    public int post(List<? extends NameValuePair> pairs,HttpCallback httpCallback) {
        HttpPost httpRequest = new HttpPost(this.url);
        try {
            // Pairs are URL-encoded as UTF-8. An empty list, as the logout and account queries
            // pass, gives an empty body.
            UrlEncodedFormEntity httpentity = new UrlEncodedFormEntity(pairs, "utf-8");
            // The Cookie header carries the session id held by the shared UserSession, so the
            // server sees the logged-in session on every post.
            httpRequest.addHeader("Cookie", "JSESSIONID=" + UserSession.getInstance().getUser().getSessionId());
            httpRequest.addHeader("Request-By", "android");
            httpRequest.setEntity(httpentity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stays -1 when execute throws before a status line arrives. Otherwise the returned value
        // is the HTTP status, even when the callback got onError.
        int statusCode = -1; //返回状态码
        // A new client is made for every call, with 20000 ms connect and read timeouts. The
        // finally block shuts it down, and no connection state carries over between posts.
        HttpClient httpclient = new DefaultHttpClient();
        // 设定 请求超时20s
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 20000);
        // 设置 读取超时20s
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 20000);
        InputStream is = null;
        BufferedReader reader = null;
        HttpResponse httpResponse;
        try {
            httpResponse = httpclient.execute(httpRequest);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String strResult = null;
                is = httpResponse.getEntity().getContent();
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                // readLine drops line terminators, so a body spread over several lines is joined
                // into one string before parsing.
                while ((strResult = reader.readLine()) != null) {
                    sb.append(strResult);
                }
                strResult = sb.toString();
                is.close();
                reader.close();
                if(httpCallback != null){
                	httpCallback.onResult(statusCode, parseResult(strResult));
                }
            } else if(httpCallback != null){
            	// Any status other than 200 is reported as an HttpResponseException carrying the
            	// code and reason phrase, and the body is not read.
            	httpCallback.onError(new HttpResponseException(statusCode, httpResponse.getStatusLine().getReasonPhrase()));
            }
        } catch (Exception e) {
            // Connection failures, timeouts and read errors all arrive here. The callback sees
            // them as onError, and the return value is the status if one was already read.
            if(httpCallback != null){
            	httpCallback.onError(e);
            }
            e.printStackTrace();
        } finally {
            // 释放连接（读取出错时也关闭响应流）
            httpclient.getConnectionManager().shutdown();
        }
        return statusCode;
    }
}
