/*
 * The reply to one request: status code, headers and the whole body as bytes.
 */
package com.torsato.http;

/**
 * http请求的响应类
 */
public class HttpResponse {

    private final int responseCode;
    private final byte[] responseBody;
    private final HttpHeaders responseHeaders;

    HttpResponse(HttpResponseBuilder builder) {
        this.responseCode = builder.responseCode;
        this.responseBody = builder.responseBody;
        this.responseHeaders = builder.responseHeaders;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public HttpHeaders getResponseHeaders() {
        return responseHeaders;
    }
}
