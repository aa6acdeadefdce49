// Stand-in for the app's server: answers every path of utils.AppUrl on this machine, from memory and data/seed.json.
package com.telnevik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server: one HttpServer on localhost whose routes are registered by the *Api classes. Every
 * request is read into a {@link Req} (query, form, JSON or multipart body) and every reply is a
 * map turned into JSON, or a {@link Raw} file (uploads, generated PDFs and pages).
 */
public final class Backend {

    /** A handler of one path. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not JSON. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> routes = new HashMap<>();

    static Store store;
    static int port;
    private static HttpServer server;

    private Backend() {
    }

    /**
     * Starts the server on the port once per JVM (class loader). A port already bound, by an
     * instance in another class loader, is left to that instance.
     */
    public static synchronized void start(int port) {
        if (server != null || store != null) {
            return;
        }
        Backend.port = port;
        System.setProperty("java.awt.headless", "true");
        try {
            store = new Store(Files.createTempDirectory("backend-files"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            AccountApi.register();
            StartApi.register();
            PrayerApi.register();
            FlightApi.register();
            FoodApi.register();
            FeedApi.register();
            ContentApi.register();
            TourApi.register();
            PassApi.register();
            HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 50);
            s.createContext("/", Backend::serve);
            s.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            // Another instance already answers on this port.
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        if (server == null) {
            System.err.println("Port " + port + " is already in use");
            System.exit(1);
        }
        System.out.println("Backend on http://localhost:" + port + "/");
        Thread.currentThread().join();
    }

    /** Absolute URL of a path on this server. */
    static String url(String path) {
        return "http://localhost:" + port + "/" + path;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Object reply;
            Handler h = routes.get(path);
            if (h != null) {
                Req req = new Req(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                        readAll(ex.getRequestBody()), store);
                reply = h.handle(req);
            } else {
                reply = store.file(path);
            }
            if (reply == null) {
                status = 404;
                reply = Store.map("code", 404, "result", 0, "message", "Not found");
            }
            if (reply instanceof Raw) {
                type = ((Raw) reply).type;
                out = ((Raw) reply).bytes;
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(Store.map("code", 500, "result", 0, "message", String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static Path dir() {
        return store.dir;
    }
}
