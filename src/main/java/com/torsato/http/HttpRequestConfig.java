/*
 * Builder for one HTTP request: a caller sets the url, method, form body, headers, timeouts and
 * whether to use https, and build gives the HttpExecutor that sends it.
 */
package com.torsato.http;

/**
 * http请求配置类
 */
public class HttpRequestConfig {

    String url;
    String method = "GET";
    FormParams formParams;
    int connectTimeout = HttpExecutor.defaultTimeout;
    int readTimeout = HttpExecutor.defaultTimeout;
    boolean useHttps;
    HttpHeaders headers;

    public HttpRequestConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestConfig setMethod(String method) {
        this.method = method;
        return this;
    }

    public HttpRequestConfig setFormParams(FormParams formParams) {
        this.formParams = formParams;
        return this;
    }

    public HttpRequestConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequestConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequestConfig setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
        return this;
    }

    public HttpRequestConfig setHeaders(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    public HttpExecutor build() {
        return new HttpExecutor(this);
    }
}
