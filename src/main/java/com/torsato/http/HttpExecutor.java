/*
 * Performs one blocking HTTP or HTTPS request from settings taken out of an HttpRequestConfig and
 * turns the reply into an HttpResponse. execute calls sendHttps or sendHttp depending on useHttps.
 * Both run the same steps: open the connection, apply the timeouts and headers, write a
 * URL-encoded form body for POST, then read the status, the headers and the whole body, unzipping
 * it if it is gzip. The send methods store their results in this instance's response fields, and
 * execute reads those fields to build the HttpResponse, so a repeat call overwrites the earlier
 * result.
 */
package com.torsato.http;

import com.torsato.util.StreamUtils;
import com.torsato.error.ErrorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * 辅助http的执行类，处理http请求
 */
public class HttpExecutor {

    /**
     * The value is in milliseconds, the unit the URLConnection timeout setters take; the send
     * methods use the timeouts copied from the config, not this constant.
     */
    public static final int defaultTimeout = 10000;//http请求默认的超时时间10秒

    private String url;//http请求的url
    private String method;//请求方法，GET，POST
    private FormParams formBody;//form格式的请求参数内容
    private HttpHeaders requestHeaders;//请求http头信息
    /**
     * Both timeouts are in milliseconds and are passed straight to URLConnection, where 0 means
     * wait without limit.
     */
    private int connectTimeout;//连接超时
    private int readTimeout;//读取超时
    private boolean useHttps;//是否启动https请求

    /**
     * These four fields are filled by sendHttp or sendHttps and read by execute, so they only ever
     * hold the latest request's result.
     */
    private int responseCode;//返回的http请求状态码
    private byte[] responseBody;//返回的http请求的body
    private HttpHeaders responseHeaders;//返回的http请求头信息
    /**
     * Kept as a field so the finally block can close whichever stream is current, including the
     * gzip wrapper.
     */
    private InputStream responseStream;//返回的http请求body数据流


    /**
     * Only references are copied, so later changes to the config's header or form objects reach
     * any request sent afterwards.
     */
    HttpExecutor(HttpRequestConfig builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.formBody = builder.formParams;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.useHttps = builder.useHttps;
        this.requestHeaders = builder.headers;
    }

    /**
     * 发送Http请求
     *
     * @throws IOException
     */
    private void sendHttp() throws IOException {
        OutputStream wr = null;
        HttpURLConnection connection = null;
        try {
            // A malformed url throws MalformedURLException, an IOException; openConnection does
            // not yet contact the server.
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            //建立连接（与使用Socket时不同，此时并不真正建立网络连接）
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // getHeaderValue joins a key's values with semicolons, so a key with several values is
            // sent as one request property.
            if (requestHeaders != null && requestHeaders.getHeaders() != null) {
                for (String key : requestHeaders.getHeaders().keySet()) {
                    connection.setRequestProperty(key,requestHeaders.getHeaderValue(key));
                }
            }
            // The method comparison ignores case, so "post" works, but the method name actually
            // sent is always upper case.
            if(method.equalsIgnoreCase("POST")){
                connection.setRequestMethod("POST");
                //设置通用的请求属性
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoInput(true);//允许输入输出
                connection.setDoOutput(true);
                connection.setUseCaches(false);//不要对本次连接进行缓存
                // With no parameters, nothing is written and no Content-Length is set, so the POST
                // goes out with an empty body.
                if(formBody != null &&
                        formBody.params != null &&
                        formBody.params.size() > 0){
                    // Content-Length counts the UTF-8 bytes; for example, {a: "b c"} encodes to
                    // a=b+c, which gives 5 bytes and a Content-Length of 5.
                    byte[] formBodyBytes = formBody.toString().getBytes("UTF-8");
                    connection.setRequestProperty("Content-Length", Integer.toString( formBodyBytes.length ));
                    //发送请求参数
                    wr = connection.getOutputStream();
                    wr.write(formBodyBytes);
                    wr.flush();
                }

            }
            else if(method.equalsIgnoreCase("GET")){
                connection.setRequestMethod("GET");
            }
            else{
                // This is thrown before any request is sent; it is unchecked, but it still passes
                // through the catch and finally blocks, so the connection is disconnected.
                throw new IllegalArgumentException("unsupported http method:" + method);
            }
            //获取响应状态码
            responseCode = connection.getResponseCode();

            //获取响应内容体
            responseStream = connection.getInputStream();
            //获取http头部信息
            responseHeaders = new HttpHeadersBuilder()
                    .setHeaders(connection.getHeaderFields())
                    .build();

            // gzip压缩的响应体需要解压
            if (responseStream != null && 
                    "gzip".equals(connection.getContentEncoding())) {
                // The match is exact and case-sensitive, and a null encoding is skipped, so only
                // "gzip" bodies are decompressed before being read.
                responseStream = new GZIPInputStream(responseStream);
            }

            // The whole body is read into memory as raw bytes, with no charset decoding, before
            // the connection is closed.
            responseBody = StreamUtils.readBytes(responseStream);

        } catch (Exception e) {
            // The same exception is logged and rethrown; precise rethrow lets the method declare
            // only IOException, since everything else thrown in the try block is unchecked.
            ErrorUtils.printExceptionInfo(e);
            throw e;
        } finally {
            // Each resource is released in its own try block, so a failed close neither skips the
            // other closes nor replaces the exception from the try block.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }

            try {
                if (wr != null) {
                    wr.close();
                }
            } catch (Exception ignored) {
            }

            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 发送Https请求
     *
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    private void sendHttps() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // Runs the same steps as sendHttp on an HttpsURLConnection, so url must use the https
        // scheme or the cast throws ClassCastException; no socket factory or hostname verifier is
        // set, so the platform defaults apply.
        OutputStream wr = null;
        HttpsURLConnection connection = null;
        try {
            URL u = new URL(url);
            connection = (HttpsURLConnection) u.openConnection();

            //建立连接（与使用Socket时不同，此时并不真正建立网络连接）
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (requestHeaders != null && requestHeaders.getHeaders() != null) {
                for (String key : requestHeaders.getHeaders().keySet()) {
                    connection.setRequestProperty(key,requestHeaders.getHeaderValue(key));
                }
            }
            if(method.equalsIgnoreCase("POST")){
                connection.setRequestMethod("POST");
                //设置通用的请求属性
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoInput(true);//允许输入输出
                connection.setDoOutput(true);
                connection.setUseCaches(false);//不要对本次连接进行缓存
                // With no parameters, nothing is written, as in sendHttp.
                if(formBody != null &&
                        formBody.params != null &&
                        formBody.params.size() > 0){
                    byte[] formBodyBytes = formBody.toString().getBytes("UTF-8");
                    connection.setRequestProperty("Content-Length", Integer.toString( formBodyBytes.length ));
                    //发送请求参数
                    wr = connection.getOutputStream();
                    wr.write(formBodyBytes);
                    wr.flush();
                }
            }
            else if(method.equalsIgnoreCase("GET")){
                connection.setRequestMethod("GET");
            }
            else{
                throw new IllegalArgumentException("unsupported http method:" + method);
            }
            //获取响应状态码
            responseCode = connection.getResponseCode();

            //获取响应内容体
            responseStream = connection.getInputStream();
            //获取http头部信息
            responseHeaders = new HttpHeadersBuilder()
                    .setHeaders(connection.getHeaderFields())
                    .build();

            // gzip压缩的响应体需要解压
            if (responseStream != null && 
                    "gzip".equals(connection.getContentEncoding())) {
                responseStream = new GZIPInputStream(responseStream);
            }

            responseBody = StreamUtils.readBytes(responseStream);

        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            throw e;
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }

            try {
                if (wr != null) {
                    wr.close();
                }
            } catch (Exception ignored) {
            }

            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Exactly one send method runs, and its fields are then packed into the response; if sending
     * throws, no response is built and the exception propagates.
     */
    public HttpResponse execute() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        if(useHttps){
            sendHttps();
        }
        else{
            sendHttp();
        }

        return new HttpResponseBuilder()
                    .setResponseCode(responseCode)
                    .setResponseBody(responseBody)
                    .setResponseHeaders(responseHeaders)
                    .build();

    }


}
