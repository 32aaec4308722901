/*
 * Tests HttpExecutor against a local JDK HttpServer, or an HttpsServer, bound to a free port on
 * 127.0.0.1. serve installs one handler that records the request's method, X-Token header,
 * Content-Length and body into received, then answers with status 201, an X-Reply header and the
 * given bytes, gzip-marked if asked. Each test builds its request through HttpRequestConfig,
 * executes it, and checks both what the server recorded and the resulting HttpResponse. @After
 * stops whichever server serve stored.
 */
package com.torsato.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpExecutorTest {

    private HttpServer server;
    private String received;

    @After
    public void stop() {
        // A delay of 0 closes the server at once, without waiting for exchanges to finish.
        server.stop(0);
    }

    /** Records what the request brought and answers with the given body. */
    private void serve(HttpServer server, byte[] reply, boolean gzip) {
        this.server = server;
        server.createContext("/", exchange -> {
            // A missing header concatenates as "null", so a GET with no form records "GET abc null
            // ".
            received = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Length") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (gzip) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().add("X-Reply", "yes");
            // The reply is fixed-length, and 201 shows that the executor reports the real code
            // instead of assuming 200.
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    private String url(String scheme) {
        // The server was bound to port 0, so the system-chosen port is read back here.
        return scheme + "://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void getSendsHeadersAndUnzipsTheReply() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Closing the GZIP stream writes its trailer before the bytes are taken.
        try (OutputStream out = new GZIPOutputStream(zipped)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), zipped.toByteArray(), true);
        HttpHeaders headers = new HttpHeadersBuilder().build();
        headers.addHeader("X-Token", "abc");

        HttpResponse response = new HttpRequestConfig().setUrl(url("http")).setHeaders(headers).build().execute();

        // A GET carries no Content-Length and an empty body.
        assertEquals("GET abc null ", received);
        assertEquals(201, response.getResponseCode());
        // The lookup uses different case from the name sent, and still finds the header.
        assertEquals("yes", response.getResponseHeaders().getHeaderValue("X-reply"));
        // The executor unzips the reply because of its Content-Encoding header.
        assertEquals("hello", new String(response.getResponseBody(), StandardCharsets.UTF_8));
    }

    @Test
    public void postSendsTheFormEncodedWithItsLength() throws Exception {
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "ok".getBytes(), false);
        // "b c" form-encodes as "b+c", so "a=b+c" is 5 bytes, giving Content-Length 5; the method
        // "post" is also accepted in lower case and sent as POST.
        FormParams form = new FormParamsBuilder().add("a", "b c").build();

        HttpResponse response = new HttpRequestConfig().setUrl(url("http")).setMethod("post").setFormParams(form)
                .build().execute();

        assertEquals("POST null 5 a=b+c", received);
        assertEquals("ok", new String(response.getResponseBody(), StandardCharsets.UTF_8));
    }

    @Test
    public void unsupportedMethodThrows() throws Exception {
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), new byte[0], false);
        HttpExecutor executor = new HttpRequestConfig().setUrl(url("http")).setMethod("PUT").build();

        // PUT is refused when execute runs, not at build time.
        assertThrows(IllegalArgumentException.class, executor::execute);
    }

    @Test
    public void getAndPostWithoutFormOverHttps() throws Exception {
        // The same key store holds the server's key and serves as the trust store, so the client
        // accepts the server's own certificate.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/localhost.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        serve(https, "secure".getBytes(), false);
        SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The JVM-wide default factory is swapped for one trusting that key and restored in
        // finally, so other tests keep the platform default.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            HttpResponse response = new HttpRequestConfig().setUrl(url("https")).setUseHttps(true).build().execute();

            assertEquals(201, response.getResponseCode());
            assertEquals("secure", new String(response.getResponseBody(), StandardCharsets.UTF_8));

            // A POST with no form sends no Content-Length and an empty body.
            new HttpRequestConfig().setUrl(url("https")).setUseHttps(true).setMethod("POST").build().execute();
            assertEquals("POST null null ", received);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(platform);
        }
    }
}
