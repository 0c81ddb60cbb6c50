// Stand-in for the ad server: an HTTP server on 127.0.0.1 that answers each path as its caller set it
// (404 with no body for a path that was not set), and keeps the last request body.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdServer {
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;
    public volatile String lastBody;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[] {404, Map.of(), ""});
            ((Map<String, String>) answer[1]).forEach(exchange.getResponseHeaders()::add);
            byte[] body = ((String) answer[2]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void answer(String path, int status, Map<String, String> headers, String body) {
        answers.put(path, new Object[] {status, headers, body});
    }

    public void stop() {
        server.stop(0);
    }
}
