/*
 * Runs MyHttpClient against a local MockWebServer, started before each test and shut down after
 * it. The tests check the request sent and the MyHttpResponse kept. A GET must carry the user
 * agent, referer, custom header and query parameters. A 404 keeps its status and body with no
 * exception. A URL that cannot be parsed gives status -1, a null body and an exception.
 */
package com.calribex.gorgon.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MyHttpClientTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void getSendsHeadersAndParamsAndReturnsBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200).setBody("{\"ok\":true}"));
        MyHttpClient client = new MyHttpClient(5000, "agent/1", "http://ref.test/");
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Key", "k1");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        // The space in "x y" has to be encoded in the query string; queryParameter decodes it, so
        // equality proves the round trip.
        params.put("b", "x y");

        client.execute(server.url("/ad").toString(), headers, params);

        // takeRequest waits for a recorded request; execute has already returned, so one is there.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("agent/1", request.getHeader("User-Agent"));
        assertEquals("http://ref.test/", request.getHeader("Referer"));
        assertEquals("k1", request.getHeader("X-Key"));
        assertEquals("1", request.getRequestUrl().queryParameter("a"));
        assertEquals("x y", request.getRequestUrl().queryParameter("b"));
        MyHttpResponse response = client.getMyHttpResponse();
        assertEquals(200, response.getStatus());
        assertEquals("{\"ok\":true}", response.getBody());
        assertNull(response.getException());
        // Unlike MyHttpResponse.toString, the client's toFullString is expected to include the
        // body.
        assertTrue(client.toFullString().contains("{\"ok\":true}"));
    }

    @Test
    public void errorStatusKeepsStatusAndBody() {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        // This constructor takes only a timeout, so no User-Agent or Referer checks are made here.
        MyHttpClient client = new MyHttpClient(5000);

        // Null headers and params must be accepted as meaning none.
        client.execute(server.url("/none").toString(), null, null);

        assertEquals(404, client.getMyHttpResponse().getStatus());
        assertEquals("missing", client.getMyHttpResponse().getBody());
        assertNull(client.getMyHttpResponse().getException());
    }

    @Test
    public void invalidUrlGivesMinusOneAndException() {
        // The call fails before reaching any server, so nothing is enqueued.
        MyHttpClient client = new MyHttpClient();

        client.execute("not a url", null, null);

        assertEquals(-1, client.getMyHttpResponse().getStatus());
        assertNull(client.getMyHttpResponse().getBody());
        assertNotNull(client.getMyHttpResponse().getException());
    }

}
