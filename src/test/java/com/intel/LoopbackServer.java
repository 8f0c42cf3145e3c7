package com.intel;

import com.intel.cfg.UrlConfig;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * The tests' own loopback API server, on the port of the baseUrl setting that the pom gives the
 * tests: it records each request and answers with a body of its own.
 */
public class LoopbackServer {
    /**
     * Each request overwrites these, so they hold only the latest request. Tests read them right
     * after one call, so calls must not run concurrently.
     */
    public static String path;
    public static Headers headers;
    public static String body;
    /** The next reply's bytes, sent once; when null, a new reply text of the server's own. */
    public static byte[] reply;
    public static String lastReply;
    private static int count;
    private static HttpServer server;

    /**
     * Synchronized and returns at once when already started, so every test class can call it in
     * one JVM without binding the port twice.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        URI base = URI.create(System.getProperty("baseUrl"));
        // the setting must be loopback and every endpoint must come from it, or no call may be made
        if (!"127.0.0.1".equals(base.getHost())) {
            throw new IllegalStateException("baseUrl is not loopback: " + base);
        }
        for (String url : UrlConfig.urlMap.values()) {
            if (!url.startsWith(base + "/")) {
                throw new IllegalStateException("endpoint not under the loopback baseUrl: " + url);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A path ending in /see-other gets a bodiless 303 to the same path without that
            // suffix, e.g. /ecloud/v1/test/see-other to /ecloud/v1/test. It uses up no reply
            // number.
            if (path.endsWith("/see-other")) {
                exchange.getResponseHeaders().set("Location", path.substring(0, path.length() - "/see-other".length()));
                exchange.sendResponseHeaders(303, -1);
                exchange.close();
                return;
            }
            // The number rises with each reply, so a client that returns an older reply fails the
            // comparison with lastReply.
            lastReply = "{\"reply\":" + (++count) + ",\"text\":\"已收到\"}";
            byte[] out = reply != null ? reply : lastReply.getBytes(StandardCharsets.UTF_8);
            // Cleared so that a set reply answers only one request.
            reply = null;
            // no charset here, so the client decodes with the encoding it is given
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
    }
}
