/*
 * Receives the outcome of an HttpPoster request, either a parsed result or a failure.
 */
package com.evvirio.stock.net;

/**
 * @Title: HttpCallback.java
 *
 */
public interface HttpCallback {
    void onResult(int statusCode, HttpResult httpResult);
    void onError(Exception e);
}
