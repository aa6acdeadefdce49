package com.telnevik.app.tours;

import com.telnevik.app.utils.AppUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Holds the app's next request on this machine, as a slow network does, until the test answers it
 * or drops it. While it waits for the request, the app's address points here.
 */
public final class HeldRequest implements AutoCloseable {
    private final String address = AppUrl.baseUrl;
    private final ServerSocket server = new ServerSocket(0);
    private Socket request;

    public HeldRequest() throws IOException {
        AppUrl.baseUrl = "http://localhost:" + server.getLocalPort() + "/";
    }

    /** Waits until the app's request is here, then points the app back at its server. */
    public void arrived() throws IOException {
        server.setSoTimeout(10000);
        request = server.accept();
        AppUrl.baseUrl = address;
    }

    /** Reads the held request whole and answers it with the JSON. */
    public void answer(String json) throws IOException {
        InputStream in = request.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            head.write(in.read());
        }
        String length = head.toString("ISO-8859-1").toLowerCase().replaceAll("(?s).*content-length: *(\\d+).*", "$1");
        for (int left = length.matches("\\d+") ? Integer.parseInt(length) : 0; left > 0; left--) {
            in.read();
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        OutputStream out = request.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
        close();
    }

    /** Drops the request unanswered, if it is still held, and points the app back at its server. */
    @Override
    public void close() throws IOException {
        AppUrl.baseUrl = address;
        if (request != null) {
            request.close();
        }
        server.close();
    }
}
