package com.renvalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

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
    public volatile int status = 200;
    public volatile String contentType = "text/plain; charset=UTF-8";
    public volatile byte[] reply = new byte[0];

    public TestServer() throws IOException {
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
            final Request request = requests.poll(20, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return null;
    }

    /** The next activity or service the app starts, running the main looper and its clock while other threads work. */
    public static Intent awaitStarted(boolean service) throws InterruptedException {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final Intent intent = service ? app.getNextStartedService() : app.getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The class names of every service the app stopped since the last call. */
    public static List<String> stoppedServices() {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final List<String> stopped = new ArrayList<>();
        for (Intent intent = app.getNextStoppedService(); intent != null; intent = app.getNextStoppedService()) {
            stopped.add(intent.getComponent().getClassName());
        }
        return stopped;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().toString();
        request.headers = exchange.getRequestHeaders();
        request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(request);

        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
