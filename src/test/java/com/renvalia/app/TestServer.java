/*
 * Serves every path with one settable status, content type and body from a JDK HttpServer on a
 * free local port. It records each request in a queue that the test thread reads with next(). The
 * handler runs on the server's own thread, so the reply settings are volatile. next() keeps the
 * Robolectric main looper running while it waits, because the request it waits for may only be
 * sent once main-thread work runs.
 */
package com.renvalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


/** A local HTTP server on 127.0.0.1 for the tests: answers with the set reply and keeps each request. */
public class TestServer implements HttpHandler, AutoCloseable {
    /** One request as the server saw it. */
    public static class Request {
        public String method;
        public String path;
        public com.sun.net.httpserver.Headers headers;
        public String body;
    }

    private final HttpServer server;
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    /**
     * Volatile because the test thread sets these while the server thread reads them.
     */
    public volatile int status = 200;
    public volatile String contentType = "text/plain; charset=UTF-8";
    public volatile byte[] reply = new byte[0];

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public TestServer reply(String text) {
        reply = text.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request, waiting up to five seconds while the main looper and its clock run; null when none came. */
    public Request next() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // 250 polls of 20 ms, about five seconds, idling the main looper by 20 ms of its clock
            // between polls.
            final Request request = requests.poll(20, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().toString();
        request.headers = exchange.getRequestHeaders();
        // The body is read in full before answering, so the recorded request is complete once it
        // is queued.
        request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(request);

        exchange.getResponseHeaders().set("Content-Type", contentType);
        // An empty reply gives length 0, which the JDK server treats as a chunked body rather than
        // no body.
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
