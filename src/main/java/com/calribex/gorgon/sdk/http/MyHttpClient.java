/*
 * Sends synchronous HTTP GET requests through one OkHttp client built in the constructor, with a
 * shared timeout and redirect following. execute builds each request from the stored user agent
 * and referer plus per-call headers and query parameters, and runs it on the calling thread. It
 * stores the status, body and any exception as a MyHttpResponse, which getMyHttpResponse returns:
 * null before the first call, replaced by each call.
 */
package com.calribex.gorgon.sdk.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyHttpClient {

    protected OkHttpClient httpClient;

    protected int timeoutMs;

    protected String userAgent;

    protected String referer;

    protected Request httpRequest;

    protected MyHttpResponse myHttpResponse;

    /**
     * The shorter constructors pass empty strings, so User-Agent and Referer are still sent with
     * empty values; only null omits them.
     */
    public MyHttpClient() {
        this(0);
    }

    public MyHttpClient(int timeoutMs) {
        this(timeoutMs, "");
    }

    public MyHttpClient(int timeoutMs, String userAgent) {
        this(timeoutMs, userAgent, "");
    }

    public MyHttpClient(int timeoutMs, String userAgent, String referer) {
        // A negative timeout becomes 0, which OkHttp treats as no timeout.
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : 0;

        this.userAgent = userAgent;

        this.referer = referer;

        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(this.timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(this.timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(this.timeoutMs, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .build();

        this.reset();
    }

    protected void reset() {
        this.httpRequest = null;

        this.myHttpResponse = null;
    }

    /**
     * Blocks until the body is read. Any exception is caught and recorded with status -1 and a
     * null body, for example an unparsable baseUrl, a null header or parameter value, or a network
     * error. Because of the finally block, myHttpResponse is set on every path. Non-2xx replies
     * keep their code and body.
     */
    public void execute(String baseUrl, Map<String, String> mapHeaders, Map<String, String> mapParams) {
        // Clears the old request so toString shows no stale URL if this call fails early.
        this.reset();

        int status = -1;

        String body = null;

        Exception exception = null;

        try {
            Request.Builder requestBuilder = new Request.Builder();

            if(this.userAgent != null) {
                requestBuilder = requestBuilder.addHeader("User-Agent", this.userAgent);
            }

            if(this.referer != null) {
                requestBuilder = requestBuilder.addHeader("Referer", this.referer);
            }

            if (mapHeaders != null && !mapHeaders.isEmpty()) {
                for (String headerKey: mapHeaders.keySet()) {
                    // addHeader appends rather than replaces, so an entry named User-Agent or
                    // Referer is sent alongside the stored one.
                    requestBuilder = requestBuilder.addHeader(headerKey, mapHeaders.get(headerKey).toString());
                }
            }

            HttpUrl httpUrl = HttpUrl.parse(baseUrl);

            if (mapParams != null && !mapParams.isEmpty()) {
                HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
                for (String paramKey: mapParams.keySet()) {
                    // Values are percent-encoded and appended after any query already in baseUrl.
                    httpUrlBuilder = httpUrlBuilder.addQueryParameter(paramKey, mapParams.get(paramKey).toString());
                }

                httpUrl = httpUrlBuilder.build();
            }

            httpRequest = requestBuilder.url(httpUrl).build();

            final Response response = httpClient.newCall(this.httpRequest).execute();

            status = response.code();

            if(response.body() != null) {
                body = response.body().string();
            } else {
                body = null;
            }
        } catch (Exception ex) {
            status = -1;

            body = null;

            exception = ex;
        } finally {
            this.myHttpResponse = new MyHttpResponse(status, body, exception);
        }
    }

    public MyHttpResponse getMyHttpResponse() {
        return myHttpResponse;
    }

    @Override
    public String toString() {
        return "MyHttpClient{" +
                "timeoutMs=" + timeoutMs +
                ", userAgent='" + userAgent + '\'' +
                ", referer='" + referer + '\'' +
                ", URL='" + (this.httpRequest != null ? this.httpRequest.url() : "") + '\'' +
                ", myHttpResponse='" + (this.myHttpResponse != null ? this.myHttpResponse.toString() : "") + '\'' +
                '}';
    }

    public String toFullString() {
        return "MyHttpClient{" +
                "timeoutMs=" + timeoutMs +
                ", userAgent='" + userAgent + '\'' +
                ", referer='" + referer + '\'' +
                ", URL='" + (this.httpRequest != null ? this.httpRequest.url() : "") + '\'' +
                ", myHttpResponse='" + (this.myHttpResponse != null ? this.myHttpResponse.toFullString() : "") + '\'' +
                '}';
    }

}
