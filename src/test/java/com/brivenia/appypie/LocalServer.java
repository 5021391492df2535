package com.brivenia.appypie;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/** A local HTTP server for tests: serves given bodies by path and records what is posted. */
public class LocalServer implements AutoCloseable {
    /**
     * Filled on the server's thread and polled by tests, so a blocking queue is used; GET records
     * end with a space and an empty body.
     */
    public final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String[]> headers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws Exception {
        // Port 0 lets the system pick a free port, read back later by url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream posted = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            in.transferTo(posted);
            // Recorded before the reply, so requests for unserved paths also show up.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + posted);
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // Length -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                String[] extra = headers.getOrDefault(exchange.getRequestURI().getPath(), new String[0]);
                // Pairs are read two at a time; an odd last name without a value is skipped.
                for (int i = 0; i + 1 < extra.length; i += 2) exchange.getResponseHeaders().add(extra[i], extra[i + 1]);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves the body at the path, with header name/value pairs. */
    public LocalServer serve(String path, byte[] body, String... headerPairs) {
        bodies.put(path, body);
        headers.put(path, headerPairs);
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
