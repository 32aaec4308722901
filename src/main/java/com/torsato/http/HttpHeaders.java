/*
 * Maps each header name to a list of values and serves both outgoing request headers and headers
 * read from a connection. A name's values can be read joined into one string or as the raw list,
 * replaced with setHeader, or appended with addHeader; all of these work on the map taken from the
 * builder.
 */
package com.torsato.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * http请求或者响应头信息类
 */
public class HttpHeaders {

    private HashMap<String, List<String>> headers;     //http的头部信息

    HttpHeaders(HttpHeadersBuilder builder){
        this.headers = builder.headers;
    }

    /**
     * Values are joined with ";" in list order, so [a, b] becomes "a;b"; a null map, a missing key
     * or a null list gives an empty string.
     */
    public String getHeaderValue(String key){
        StringBuilder sb = new StringBuilder();
        if(headers != null &&
                headers.containsKey(key) &&
                headers.get(key) != null){
            for (int i = 0; i < headers.get(key).size(); i++) {
                sb.append(headers.get(key).get(i));
                if (i < headers.get(key).size() - 1) {
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    public List<String> getHeaderValues(String key){
        return headers.get(key);
    }

    /**
     * 获取http头键值对集合
     *
     * @return http头键值对集合
     */
    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * 设置http的头信息，替换该键已有的值
     */
    public void setHeader(String key, String value) {
        List<String> list = new ArrayList<>();
        list.add(value);
        this.headers.put(key, list);
    }

    /**
     * 添加http的头信息
     */
    public void addHeader(String key, String value) {

        // The new value is appended to the existing list in place, so a list returned earlier by
        // getHeaderValues also sees it.
        List<String> list = null;
        if (headers.containsKey(key)) {
            list = headers.get(key);
        }

        if (list == null) list = new ArrayList<String>();
        list.add(value);
        this.headers.put(key, list);
    }

}
