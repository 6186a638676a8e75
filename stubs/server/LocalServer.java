/*
 * Stand-in for the app's server (OblevelBrowserService), which is not in this tree: an HTTP server
 * on the loopback address that answers POST <endpoint> with the file data/<endpoint>.json beside
 * this one and keeps each request body it is sent. Tests and the start command run it on a free
 * port and point the app at it with the system property browser.server.
 */
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();

    public LocalServer(File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.computeIfAbsent(endpoint, k -> Collections.synchronizedList(new ArrayList<>())).add(body);
            File answer = new File(dataDir, endpoint + ".json");
            byte[] out = "POST".equals(exchange.getRequestMethod()) && answer.isFile()
                    ? Files.readAllBytes(answer.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(out.length > 0 ? 200 : 404, out.length > 0 ? out.length : -1);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
    }

    /** The address to hand the app, ending in a slash. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The bodies posted to an endpoint, in the order they came. */
    public List<String> received(String endpoint) {
        return received.getOrDefault(endpoint, Collections.emptyList());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
