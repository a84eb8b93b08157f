/* Stand-in for the user sign-in server behind UserServiceApi: see the class comment. */
package com.cm.game.launcher.data.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the user sign-in server (a sign-in service is not rebuilt here). It answers the
 * three calls of UserServiceApi from what they send: api/login signs in the request's device_id
 * when it carries a login code, api/logout signs it out, api/user/info answers for a signed-in
 * device. Replies are {"ret":1,"data":{}} or a refusal {"ret":n,"msg":...}.
 * Start it with {@link #start(int)} or `main [port]` (default: the port of BaseRemoteLoader's URL).
 */
public class UserServer {
    public static final int RET_BAD_REQUEST = 2;
    public static final int RET_NOT_SIGNED_IN = 3;

    private final HttpServer mServer;
    private final Set<String> mSignedIn = new HashSet<>();

    private UserServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/", this::handle);
        mServer.start();
    }

    public static UserServer start(int port) throws IOException {
        return new UserServer(port);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String device = string(request, "device_id");
        JsonObject reply = new JsonObject();
        synchronized (mSignedIn) {
            switch (exchange.getRequestURI().getPath()) {
                case "/api/login":
                    if (device == null || string(request, "code") == null) {
                        refuse(reply, RET_BAD_REQUEST, "login needs code and device_id");
                    } else {
                        mSignedIn.add(device);
                        succeed(reply);
                    }
                    break;
                case "/api/logout":
                    if (mSignedIn.remove(device)) {
                        reply.addProperty("ret", 1);
                    } else {
                        refuse(reply, RET_NOT_SIGNED_IN, "not signed in");
                    }
                    break;
                case "/api/user/info":
                    if (mSignedIn.contains(device)) {
                        succeed(reply);
                    } else {
                        refuse(reply, RET_NOT_SIGNED_IN, "not signed in");
                    }
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static void succeed(JsonObject reply) {
        reply.addProperty("ret", 1);
        reply.add("data", new JsonObject());
    }

    private static void refuse(JsonObject reply, int ret, String msg) {
        reply.addProperty("ret", ret);
        reply.addProperty("msg", msg);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : java.net.URI.create(com.cmcm.library.data.remote.BaseRemoteLoader.BASE_URL).getPort();
        start(port);
        System.out.println("user server on 127.0.0.1:" + port);
    }
}
