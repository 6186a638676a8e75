/*
 * Stand-in for the app's server (OblevelBrowserService), which is not in this tree: an HTTP server
 * on the loopback address that answers POST <endpoint> with the file data/<endpoint>.json beside
 * this one and keeps each request body it is sent. It also serves the files offered to it over GET
 * (with byte ranges), as a page's download links would. Tests and the start command run it on a free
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
    private final Map<String, Offered> files = new ConcurrentHashMap<>();

    private static final class Offered {
        final byte[] body;
        final String disposition;
        final long chunkDelayMillis;

        Offered(byte[] body, String disposition, long chunkDelayMillis) {
            this.body = body;
            this.disposition = disposition;
            this.chunkDelayMillis = chunkDelayMillis;
        }
    }

    public LocalServer(File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            Offered file = files.get(endpoint);
            if ("GET".equals(exchange.getRequestMethod()) && file != null) {
                serve(exchange, file);
                return;
            }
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

    /**
     * Serves [body] at GET /[path], named by [disposition] (a Content-Disposition value, or null), in
     * 16 KiB pieces with [chunkDelayMillis] between them.
     */
    public void offer(String path, byte[] body, String disposition, long chunkDelayMillis) {
        files.put(path, new Offered(body, disposition, chunkDelayMillis));
    }

    private static void serve(com.sun.net.httpserver.HttpExchange exchange, Offered file) throws IOException {
        int start = 0;
        int end = file.body.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            if (bounds.length > 1 && !bounds[1].isEmpty()) end = Math.min(end, Integer.parseInt(bounds[1]));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (file.disposition != null) exchange.getResponseHeaders().set("Content-Disposition", file.disposition);
        if (partial) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.body.length);
        }
        exchange.sendResponseHeaders(partial ? 206 : 200, end - start + 1);
        try (OutputStream o = exchange.getResponseBody()) {
            for (int at = start; at <= end; at += 16384) {
                o.write(file.body, at, Math.min(16384, end - at + 1));
                o.flush();
                if (file.chunkDelayMillis > 0) Thread.sleep(file.chunkDelayMillis);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client stopped reading, as a paused download does
        }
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
