/*
 * Stand-in for the ad configuration backend, which can't be had here. Run it on its own:
 *   java stubs/backend/MixBackend.java PORT APPS_DIR
 * For GET /index.php/getMixSDK?uniqid=ID&devid=... it answers {"data": <APPS_DIR/ID.json>}, the
 * configuration of that app; for an unknown uniqid an object with a message and no data.
 * Point the SDK at it with -Dmixad.backend=http://127.0.0.1:PORT.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MixBackend {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path appsDir = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/index.php/getMixSDK", exchange -> answer(exchange, appsDir));
        server.start();
        System.out.println("MixBackend listening on http://127.0.0.1:" + port + ", apps in " + appsDir);
    }

    private static void answer(HttpExchange exchange, Path appsDir) throws IOException {
        String uniqid = queryParameter(exchange.getRequestURI().getRawQuery(), "uniqid");
        Path config = appsDir.resolve(uniqid + ".json");
        String body;
        if (!uniqid.isEmpty() && Files.isRegularFile(config)) {
            body = "{\"data\": " + new String(Files.readAllBytes(config), StandardCharsets.UTF_8) + "}";
        } else {
            body = "{\"msg\": \"no configuration for uniqid " + uniqid.replace("\"", "") + "\"}";
        }
        System.out.println("GET " + exchange.getRequestURI() + " -> " + (body.startsWith("{\"data\"") ? "data" : "no data"));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryParameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && pair.substring(0, equals).equals(name)) {
                    return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
