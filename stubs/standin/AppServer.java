/*
 * Stand-in for the app's server (rest/ApiInterface at BuildConfig.SERVER_URL): a small HTTP server
 * on 127.0.0.1 that answers the app's requests from the data files of a folder:
 *   POST appServices/getQuckcodeAds.php (form field pkgname) -> home-ads/<pkgname>.json
 *   GET  appServices/getAppsHub.php                          -> store.json
 *   GET  appServices/getVersion.php                          -> version.json
 *   GET  any other address                                   -> files/<host>/<path>
 * The last serves the house ads' pictures, whose fixed hosts the JVM's HTTP proxy setting points
 * here, with the file's content type. A missing file is answered 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppServer {

    private HttpServer server;
    private File dataDir;

    /**
     * Starts on a free port; returns the base URL "http://127.0.0.1:<port>/".
     */
    public String start(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        File file = null;
        if ("POST".equals(method) && path.equals("/appServices/getQuckcodeAds.php")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String pkgname = formField(body, "pkgname");
            if (pkgname != null) {
                file = new File(new File(dataDir, "home-ads"), pkgname + ".json");
            }
        } else if ("GET".equals(method) && path.equals("/appServices/getAppsHub.php")) {
            file = new File(dataDir, "store.json");
        } else if ("GET".equals(method) && path.equals("/appServices/getVersion.php")) {
            file = new File(dataDir, "version.json");
        } else if ("GET".equals(method)) {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            file = new File(new File(dataDir, "files"), host + path);
        }
        byte[] answer = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                String type = file.getName().endsWith(".json") ? "application/json; charset=utf-8"
                        : URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, answer.length);
                out.write(answer);
            }
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
