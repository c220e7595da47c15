/*
 * Runs HttpUtil against a com.sun HttpServer on a free loopback port, started before each test and
 * stopped after it. /echo returns the request body as it came, /cut breaks off its first exchange
 * after one line and echoes after that, and /file serves the four bytes "nuts". The tests check
 * the boolean results of report and downloadFile, and that request gives back the decrypted JSON.
 */
package com.dralelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /** MD5 of "nuts", the file that /file serves. */
    private static final String NUTS_MD5 = "8749246c850dfc40522ab007e5424898";
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // answers with the (encrypted) body it got
        HttpHandler echo = exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
        server.createContext("/echo", echo);
        // the first answer breaks off after one line, the next ones echo
        int[] calls = {0};
        server.createContext("/cut", exchange -> {
            if (calls[0]++ > 0) {
                echo.handle(exchange);
                return;
            }
            // Length 0 selects chunked encoding, so the client cannot tell the body is short until
            // the stream breaks.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("cut\n".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            throw new IOException("cut off");
        });
        server.createContext("/file", exchange -> {
            // Declares exactly 4 bytes, the length of "nuts".
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("nuts".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void reportIsTrueOnlyOn200AndRequestAnswersDecrypted() throws Exception {
        JSONObject post = new JSONObject().put("level", 3);
        assertTrue(HttpUtil.report(url("/echo"), post));
        // /missing has no context, so the server answers 404 and report gives false.
        assertFalse(HttpUtil.report(url("/missing"), post));
        // /echo sends back the encrypted body, so getting the plain JSON shows that request
        // decrypts the answer.
        assertEquals("{\"level\":3}", HttpUtil.request(url("/echo"), post));
        // retried after 15 s, without the first try's line
        assertEquals("{\"level\":3}", HttpUtil.request(url("/cut"), post));
    }

    @Test
    public void downloadIsTrueOnlyWhenTheMd5MatchesAndStaysInTheFilesDir() throws Exception {
        // The upper-case hash is still accepted, so the check ignores case.
        assertTrue(HttpUtil.downloadFile(app, url("/file"), "conf/nuts.txt", NUTS_MD5.toUpperCase()));
        assertEquals("nuts", new String(Files.readAllBytes(new File(app.getFilesDir(), "conf/nuts.txt").toPath())));
        // Only the first hex digit differs from the right hash, and that is enough to fail.
        assertFalse(HttpUtil.downloadFile(app, url("/file"), "conf/nuts.txt", "0" + NUTS_MD5.substring(1)));

        File outside = new File(app.getFilesDir().getParentFile(), "outside.txt");
        Files.write(outside.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // A relative path that climbs out of the files dir is refused, and the file there keeps
        // "old".
        assertFalse(HttpUtil.downloadFile(app, url("/file"), "../outside.txt", NUTS_MD5));
        assertEquals("old", new String(Files.readAllBytes(outside.toPath())));
    }
}
