/*
 * Checks that HttpPoster.post returns the server's HTTP status and passes it to the callback. A
 * 200 reaches onResult with that code. A 404, from a route the server does not know, reaches
 * onError as an HttpResponseException carrying the code. Both callbacks append to one list, so the
 * final emptiness check also proves that each post made exactly one callback.
 */
package com.evvirio.stock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvirio.stock.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The post every job's request goes through: the server's status reaches the caller, an error status its onError. */
@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest extends AppTestSupport {

    @Test
    public void postHandsOnTheStatusAndReportsAnErrorStatus() {
        final List<Object> seen = new ArrayList<Object>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResult(int statusCode, HttpResult httpResult) {
                seen.add(statusCode);
            }

            @Override
            public void onError(Exception e) {
                seen.add(e);
            }
        };
        List<NameValuePair> none = new ArrayList<NameValuePair>();
        assertEquals(200, new HttpPoster("https://www.trading.example/APP/service/appLogout").post(none, callback));
        assertEquals(200, seen.remove(0));
        assertEquals(404, new HttpPoster("https://www.trading.example/APP/service/none").post(none, callback));
        // The cast fails unless onError received an HttpResponseException, so this line also pins
        // the exception type.
        assertEquals(404, ((HttpResponseException) seen.remove(0)).getStatusCode());
        assertTrue(seen.isEmpty());
    }
}
