/*
 * Serves files under stubs/ad-server on loopback port 8765 and records each request's path and
 * query in order. A missing file gets 404 with no body; start and stop each do nothing when
 * repeated.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server: serves the files of stubs/ad-server on this machine's port 8765,
 * where the manifest points the SDK, and logs each request (/track too, answered with 404).
 */
public final class AdServer {

    public static final int PORT = 8765;
    /** Each request's path and query, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String request = exchange.getRequestURI().toString();
                requests.add(request);
                System.out.println("ad server: " + exchange.getRequestMethod() + " " + request);
                File file = new File("stubs/ad-server", exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
