/*
 * Collects what HttpExecutor read from the connection and builds the HttpResponse.
 */
package com.torsato.http;

/**
 * http响应构建类
 */
public class HttpResponseBuilder {

    /**
     * Package-private so that HttpResponse's constructor can read them; a code never set stays 0,
     * and an unset body or header set stays null.
     */
    int responseCode;
    byte[] responseBody;
    HttpHeaders responseHeaders;

    public HttpResponseBuilder setResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public HttpResponseBuilder setResponseBody(byte[] responseBody) {
        this.responseBody = responseBody;
        return this;
    }

    public HttpResponseBuilder setResponseHeaders(HttpHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
        return this;
    }

    /**
     * HttpResponse keeps these references as they are, so the body array is shared with the
     * builder and not copied.
     */
    public HttpResponse build() {
        return new HttpResponse(this);
    }
}
