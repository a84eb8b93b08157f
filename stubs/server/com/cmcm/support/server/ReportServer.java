/* Stand-in for the usage report server named in kctrl_sgame.dat: see the class comment. */
package com.cmcm.support.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the usage report server that the control file (kctrl_sgame.dat) names. It takes
 * the posts of the stand-in native library (stubs/native/cmcm_support.c): undoes the XOR with the
 * key of the packet's key time (time 0: the key the SDK starts with; other keys it derives from
 * the time, so they outlive a restart), splits the public header
 * from the rows and keeps each row with its table, fields and public fields. It answers in the
 * lines HttpResult reads: "result=1" when it took the rows, "result=0" when it refuses them, with the server time and a key for that time to encrypt with next.
 * Start: java com.cmcm.support.server.ReportServer [port] (18937 by default); it prints each row.
 */
public class ReportServer {
    public static final int DEFAULT_PORT = 18937;
    private static final byte[] START_KEY = "ksupport-default".getBytes(StandardCharsets.US_ASCII);
    private static final String SECRET = "report-server-stand-in:";

    /** One row as the server read it. */
    public static class Row {
        public final String table;
        public final Map<String, String> fields;
        public final Map<String, String> publicFields;
        /** True for a row that came in a batch of cached rows. */
        public final boolean batch;
        /** The time of the key the row was encrypted with (0: the SDK's first key). */
        public final long keyTime;

        Row(String table, Map<String, String> fields, Map<String, String> publicFields, boolean batch, long keyTime) {
            this.table = table;
            this.fields = fields;
            this.publicFields = publicFields;
            this.batch = batch;
            this.keyTime = keyTime;
        }

        @Override
        public String toString() {
            return (batch ? "batch " : "") + table + " " + fields + " public " + publicFields;
        }
    }

    private final HttpServer server;
    private final List<Row> rows = new ArrayList<>();
    private volatile boolean accepting = true;
    private volatile boolean print = false;

    private ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ReportServer start(int port) throws IOException {
        return new ReportServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** While false the server answers result=0 and keeps nothing. */
    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    public List<Row> rows() {
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        List<Row> got;
        try {
            got = decode(body);
        } catch (RuntimeException e) {
            reply(exchange, 400, "bad packet");
            return;
        }
        boolean taken = accepting;
        if (taken) {
            synchronized (rows) {
                rows.addAll(got);
            }
            if (print) {
                got.forEach(System.out::println);
            }
        }
        long time = System.currentTimeMillis() / 1000;
        byte[] key = keyOf(time);
        reply(exchange, 200, "result=" + (taken ? 1 : 0) + "\r\nservetime=" + time + "\r\nkey=" + hex(key) + "\r\n");
    }

    /** The rows of a packet. */
    private List<Row> decode(byte[] body) {
        ByteBuffer in = ByteBuffer.wrap(body);
        byte kind = in.get();
        long time = in.getInt() & 0xffffffffL;
        int headerLength = in.getInt();
        int[] lengths = null;
        if (kind == 'B') {
            lengths = new int[in.getInt()];
            for (int i = 0; i < lengths.length; i++) {
                lengths[i] = in.getInt();
            }
        } else if (kind != 'R') {
            throw new IllegalArgumentException("kind " + kind);
        }
        byte[] key = keyOf(time);
        byte[] payload = new byte[in.remaining()];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (in.get() ^ key[i % key.length]);
        }
        ByteBuffer p = ByteBuffer.wrap(payload);
        if (lengths == null) {
            lengths = new int[] { payload.length - headerLength };
        } else if (p.getInt() != lengths.length + 1) {
            throw new IllegalArgumentException("block count");
        } else {
            p.getInt(); // product id
        }
        Map<String, String> publicFields = parse(take(p, headerLength)).fields;
        List<Row> got = new ArrayList<>();
        for (int length : lengths) {
            Row row = parse(take(p, length));
            got.add(new Row(row.table, row.fields, publicFields, kind == 'B', time));
        }
        return got;
    }

    /** The key of a time: the SDK's first key for 0, else derived from the time and SECRET. */
    private static byte[] keyOf(long time) {
        if (time == 0) {
            return START_KEY;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((SECRET + time).getBytes(StandardCharsets.US_ASCII));
            return Arrays.copyOf(digest, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String take(ByteBuffer p, int length) {
        byte[] b = new byte[length];
        p.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** "table&k=v&k=v..." */
    private static Row parse(String record) {
        String[] parts = record.split("&", -1);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : Arrays.asList(parts).subList(1, parts.length)) {
            int eq = part.indexOf('=');
            fields.put(eq < 0 ? part : part.substring(0, eq), eq < 0 ? "" : part.substring(eq + 1));
        }
        return new Row(parts[0], fields, null, false, 0);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(code, b.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(b);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.print = true;
        System.out.println("report server on 127.0.0.1:" + server.server.getAddress().getPort());
    }
}
