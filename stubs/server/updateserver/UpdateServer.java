/*
 * Stand-in for the app's update server (which can't be had): serves the files of a folder over
 * HTTP, so the version ini, the info ini and the apk that the upgrade check fetches come from
 * that folder. A request path is the file's path under the folder; the query is ignored for the
 * lookup and kept in the request log.
 *
 * Start it by hand: java updateserver.UpdateServer <folder> [port]   (default port 18086, the
 * port of url_root in assets/version.ini; the URL's host update.example goes to 127.0.0.1 by
 * stubs/hosts).
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServer {
    public static final int DEFAULT_PORT = 18086;

    private final HttpServer server;
    private final File root;
    /** Path and query of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    public UpdateServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public UpdateServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        File file = new File(root, path).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new UpdateServer(new File(args[0]), port).start();
        System.out.println("update server on 127.0.0.1:" + port + " serving " + args[0]);
    }
}
