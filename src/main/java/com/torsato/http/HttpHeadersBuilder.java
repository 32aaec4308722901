/*
 * Builds HttpHeaders: empty, for request headers filled with setHeader and addHeader, or from the
 * header fields of a connection.
 */
package com.torsato.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http头信息构建类
 */
public class HttpHeadersBuilder {

    HashMap<String, List<String>> headers = new HashMap<>();

    public HttpHeadersBuilder setHeaders(Map<String, List<String>> headers) {
        this.headers = new HashMap<>(headers);
        return this;
    }

    public HttpHeaders build() {
        return new HttpHeaders(this);
    }
}
