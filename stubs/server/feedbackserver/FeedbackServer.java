/*
 * Stand-in for the feedback server (which can't be had): takes the multipart form that
 * LocalService posts to FeedBackActivity.UPLOAD_FEEDBACK_URL_CN (http://feedback.example/report;
 * stubs/hosts points feedback.example at 127.0.0.1) and keeps each post in a numbered folder under
 * its own folder: fields.properties with the text fields, and each file part under its form name.
 * It answers {"code":0} when the post is kept and {"code":1} when it can't be kept; a request that
 * is no multipart POST to /report gets an HTTP error.
 *
 * Start it by hand: java feedbackserver.FeedbackServer <folder> [port]   (default port 80, the
 * URL's port).
 */
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackServer {
    public static final int DEFAULT_PORT = 80;

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** One kept post: its text fields and its file parts, by form name. */
    public static class Post {
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    }

    private final HttpServer server;
    private final File folder;
    /** Every post kept, in order. */
    public final List<Post> posts = new CopyOnWriteArrayList<Post>();

    public FeedbackServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public FeedbackServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = type == null ? null : BOUNDARY.matcher(type);
        byte[] body = exchange.getRequestBody().readAllBytes();
        Post post = null;
        if (!"/report".equals(exchange.getRequestURI().getPath())) {
            answer(exchange, 404, "not found");
        } else if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.startsWith("multipart/form-data")
                || !boundary.find() || (post = parse(body, boundary.group(1))) == null) {
            answer(exchange, 400, "a multipart form is expected");
        } else {
            try {
                keep(post, new File(folder, "post-" + (posts.size() + 1)));
                posts.add(post);
                answer(exchange, 200, "{\"code\":0}");
            } catch (IOException e) {
                answer(exchange, 200, "{\"code\":1,\"msg\":\"not kept\"}");
            }
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Splits the body at each "--boundary" line; null when it is no well-formed form. */
    static Post parse(byte[] body, String boundary) {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Post post = new Post();
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < data.length && data[pos] == '-' && data[pos + 1] == '-') {
                return post;
            }
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) {
                return null;
            }
            String headers = new String(data, pos, headersEnd - pos, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                return null;
            }
            byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
            if (FILENAME.matcher(headers).find()) {
                post.files.put(name.group(1), content);
            } else {
                post.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void keep(Post post, File dir) throws IOException {
        Files.createDirectories(dir.toPath());
        Properties fields = new Properties();
        fields.putAll(post.fields);
        try (OutputStream out = new FileOutputStream(new File(dir, "fields.properties"))) {
            fields.store(out, "feedback post");
        }
        for (Map.Entry<String, byte[]> file : post.files.entrySet()) {
            Files.write(new File(dir, file.getKey()).toPath(), file.getValue());
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: FeedbackServer <folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new FeedbackServer(new File(args[0]), port).start();
        System.out.println("feedback server on 127.0.0.1:" + port + ", posts kept in " + args[0]);
    }
}
