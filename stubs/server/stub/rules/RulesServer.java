/*
 * Stand-in for the permission SDK's rules server (https://rules.example/), which can't be had.
 * It serves the files of one folder over HTTPS on 127.0.0.1: permission_info.json, which names the
 * current ROM rules zip with its version and md5, and the zip itself. publish() puts a zip there
 * and writes that JSON for it. Its certificate is the one the build makes in target/stub-ssl
 * (javax.net.ssl.keyStore), which the test JVM trusts (javax.net.ssl.trustStore).
 *
 * Run by hand: java -Djavax.net.ssl.keyStore=target/stub-ssl/stubs.p12 -Djavax.net.ssl.keyStorePassword=changeit
 *     -cp target/test-classes stub.rules.RulesServer <folder> [zip version]   (listens on port 443)
 */
package stub.rules;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

import javax.net.ssl.SSLContext;

public class RulesServer {
    public static final String HOST = "rules.example";
    public static final String INFO_NAME = "permission_info.json";

    private final File mDir;
    private HttpsServer mServer;

    public RulesServer(File dir) {
        mDir = dir;
    }

    public void start(int port) throws Exception {
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Puts the zip in the folder and names it, with its md5 and the version, in permission_info.json. */
    public void publish(File zip, int version) throws Exception {
        File target = new File(mDir, zip.getName());
        Files.copy(zip.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        int port = mServer.getAddress().getPort();
        String url = "https://" + HOST + (port == 443 ? "" : ":" + port) + "/" + zip.getName();
        String json = "{\"version\": " + version + ", \"url\": \"" + url + "\", \"md5\": \"" + md5(target) + "\"}";
        Files.write(new File(mDir, INFO_NAME).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(mDir, exchange.getRequestURI().getPath().substring(1));
        boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
                && file.getParentFile().equals(mDir);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static void main(String[] args) throws Exception {
        RulesServer server = new RulesServer(new File(args[0]));
        server.start(443);
        if (args.length >= 3) {
            server.publish(new File(args[1]), Integer.parseInt(args[2]));
        }
        System.out.println("rules server on https://" + HOST + "/ serving " + args[0]);
    }
}
