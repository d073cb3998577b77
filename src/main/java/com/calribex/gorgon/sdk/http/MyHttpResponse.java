package com.calribex.gorgon.sdk.http;

/**
 * The result of one MyHttpClient.execute: status -1 and the exception when the call failed.
 */
public class MyHttpResponse {

    protected int status;

    protected String body;

    protected Exception exception;

    public MyHttpResponse(int status, String body, Exception exception) {
        this.status = status;
        this.body = body;
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        // Leaves out the body. toFullString includes it.
        return "MyHttpResponse{" +
                "status=" + status +
                ", exception=" + exception +
                '}';
    }

    public String toFullString() {
        return "MyHttpResponse{" +
                "status=" + status +
                ", body='" + body + '\'' +
                ", exception=" + exception +
                '}';
    }

}
