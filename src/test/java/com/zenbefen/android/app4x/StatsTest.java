/*
 * Checks the statistics path from the app's start onwards. The launcher reads the cloud_statistics
 * and socket_statistics addresses from the config and opens a WebSocket to each. Content events
 * then go out as JSON texts on the cloud socket, and the pings follow the interval set by the
 * server's greeting. WsServer plays the server side on loopback and records each text with its
 * path, while until drives the main looper as the sockets' own threads work. A plain HttpServer
 * reads the headers every request carries, and a last test checks that the video statistics
 * listener clears itself.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenbefen.android.factory.MXUCloudStatisticsUtil;
import com.zenbefen.android.factory.MXUModuleStatisticsUtil;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;
import com.zenbefen.android.factory.util.ThirdVideoStatisticsUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Statistics: content events over the statistics WebSocket the app opens at its start (config
 * "api/cloud_statistics" and "api/socket_statistics"), the server's ping interval, and the common
 * headers the request interceptor puts on every request.
 */
public class StatsTest extends AppTestBase {

    /**
     * The server of the running test, or null in tests that open none. It is closed after each
     * test.
     */
    private WsServer ws;

    @After
    public void closeSockets() throws IOException {
        // Both statistics clients are shared instances. Disconnecting them after each test keeps
        // an open socket from carrying into the next one.
        Context context = RuntimeEnvironment.getApplication();
        MXUCloudStatisticsUtil.getInstance(context, "").disconnect();
        MXUModuleStatisticsUtil.getInstance(context, "").disconnect();
        if (ws != null) {
            ws.close();
        }
    }

    /**
     * Idles the main looper with 20 ms sleeps for up to ten seconds until the condition holds. On
     * failure the message is every text the server received, or an empty string when no server
     * runs.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ws == null ? "" : ws.received.toString(), done.getAsBoolean());
    }

    @Test
    public void contentEventsGoOverTheStatisticsSocketOpenedAtTheStartAndThePingFollowsTheServer() throws Exception {
        // Each client gets this greeting right after the handshake, and the ping checked at the
        // end depends on it.
        ws = new WsServer("{\"k\":\"1\"}");
        Context app = RuntimeEnvironment.getApplication();
        // the public address of the phone, as the address service answers it
        data("cityjson", "var returnCitySN = {\"cip\": \"203.0.113.7\", \"cname\": \"Town\"};");
        CloudStatisticsShareBean story = new CloudStatisticsShareBean();
        story.setId("101");
        story.setTitle("First story");
        // before the socket is open an event is dropped
        CloudStatisticsUtil.sendDefaultContent(app, story, "click");
        assertTrue(ws.received.isEmpty());

        // The config is written before the launcher runs, so the start reads both addresses. The
        // paths /cloud and /module let the server tell the two sockets apart.
        AppStartJobsTest.writeConfig(app, "", new JSONObject().put("api", new JSONObject()
                .put("cloud_statistics", ws.url("/cloud")).put("socket_statistics", ws.url("/module"))));
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // An entry goes into opened only after the handshake and greeting, so a size of 2 means
        // both sockets are ready.
        until(() -> ws.opened.size() == 2);
        CloudStatisticsUtil.sendDefaultContent(app, story, "click");
        until(() -> ws.texts("/cloud").stream().anyMatch(t -> t.contains("First story")));
        JSONObject event = null;
        // Other texts can reach /cloud as well, so the loop picks out the text that names the
        // story.
        for (String text : ws.texts("/cloud")) {
            if (text.contains("First story")) {
                event = new JSONObject(text);
            }
        }
        assertEquals("click", event.getString("op_type"));
        assertEquals("101", event.getString("data_content_id"));
        assertEquals("default", event.getString("content_type"));
        // The ip field carries the address from the cityjson answer set above.
        assertEquals("203.0.113.7", event.getString("ip"));

        // the server asked for a ping every second, on both sockets
        until(() -> ws.texts("/cloud").contains("{\"a\":\"p\"}") && ws.texts("/module").contains("{\"a\":\"p\"}"));
    }

    @Test
    public void anEventSentBeforeTheSocketIsOpenGoesOutWhenItOpens() throws Exception {
        ws = new WsServer("{}");
        Context app = RuntimeEnvironment.getApplication();
        data("cityjson", "var returnCitySN = {\"cip\": \"203.0.113.7\"};");
        // Only the cloud address is configured in this test.
        AppStartJobsTest.writeConfig(app, "", new JSONObject().put("api", new JSONObject().put("cloud_statistics", ws.url("/cloud"))));
        // the address is known, the socket not open yet
        Variable.CLOUDSTATISTICURL = ws.url("/cloud");
        CloudStatisticsShareBean story = new CloudStatisticsShareBean();
        story.setTitle("Offline story");
        CloudStatisticsUtil.sendDefaultContent(app, story, "click");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The event sent before the start must arrive once the start has opened the socket.
        until(() -> ws.texts("/cloud").stream().anyMatch(t -> t.contains("Offline story")));
    }

    @Test
    public void withoutASocketAddressNothingIsOpened() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // With no address in the config, the start leaves CLOUDSTATISTICURL empty and sendEvent
        // returns false.
        assertEquals("", Variable.CLOUDSTATISTICURL);
        assertFalse(MXUCloudStatisticsUtil.getInstance(RuntimeEnvironment.getApplication(), "").sendEvent("{}"));
    }

    @Test
    public void everyRequestCarriesTheCommonHeaders() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The server's handler threads add to this list, so the list is synchronized.
        List<Headers> seen = Collections.synchronizedList(new ArrayList<>());
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", exchange -> {
            seen.add(exchange.getRequestHeaders());
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        host.start();
        try {
            // the keys come from the shipped config
            JSONObject attrs = AppStartJobsTest.shippedConfig(RuntimeEnvironment.getApplication()).getJSONObject("attrs");
            // A token set on Variable must show up as the Workcall-Token header.
            Variable.SETTING_USER_TOKEN = "token-7";
            String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/news/content_url";
            DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()).request(url, r -> { }, e -> { });
            idle();
            // Emptying API_SITE_ID between the two requests shows that the site header is left
            // out, not sent empty, when there is no site id.
            Variable.API_SITE_ID = "";
            DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()).request(url, r -> { }, e -> { });
            idle();
            assertEquals(2, seen.size());
            Headers first = seen.get(0);
            assertEquals(attrs.getString("api_key"), first.getFirst("X-API-KEY"));
            assertEquals("sha1", first.getFirst("X-AUTH-TYPE"));
            assertEquals("token-7", first.getFirst("Workcall-Token"));
            // The timestamp changes from request to request, so only its length of six is checked.
            assertEquals(6, first.getFirst("X-API-TIMESTAMP").length());
            assertEquals(attrs.getString("api_site_id"), first.getFirst("X-API-SITEID"));
            assertNull(seen.get(1).getFirst("X-API-SITEID"));
        } finally {
            // The shared statics are reset in finally, so a failure here leaks no token or site id
            // into other tests.
            Variable.API_SITE_ID = "";
            Variable.SETTING_USER_TOKEN = "";
            host.stop(0);
        }
    }

    @Test
    public void videoStatisticsTurnOffWhenTheirSdkIsNotThere() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ThirdVideoStatisticsUtil stats = ThirdVideoStatisticsUtil.getInstance(RuntimeEnvironment.getApplication(),
                new ThirdVideoStatisticsBean()).initVideoStatisticsListener();
        assertNotNull(stats.getVideoStatisticsListener());
        stats.getVideoStatisticsListener().init(new ThirdVideoStatisticsBean(), null);
        // After init with a null second argument, the static listener must be null in this
        // classpath, where the video SDK is absent.
        assertNull(ThirdVideoStatisticsUtil.listener);
    }

    /** A WebSocket server on loopback: greets each client with one text, keeps what they send. */
    static class WsServer implements java.io.Closeable {
        /**
         * Every text frame from any client, stored as its path, a space and the text. The texts
         * method splits them back out by path.
         */
        final List<String> received = Collections.synchronizedList(new ArrayList<>());
        /**
         * The request path of each client whose handshake and greeting are done, one entry per
         * connection.
         */
        final List<String> opened = Collections.synchronizedList(new ArrayList<>());
        /**
         * Kept so that close can end open connections, since each serve thread blocks on reads
         * until its socket closes.
         */
        private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
        private final ServerSocket socket;
        private final String greeting;

        WsServer(String greeting) throws IOException {
            this.greeting = greeting;
            // Port 0 lets the system pick a free port on loopback, with a backlog of 10. The url
            // method reads the chosen port back.
            socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
            // One daemon thread accepts connections and starts a thread for each. Closing the
            // server socket makes accept throw, which ends this loop.
            Thread accept = new Thread(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        clients.add(client);
                        new Thread(() -> serve(client)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        String url(String path) {
            return "ws://127.0.0.1:" + socket.getLocalPort() + path;
        }

        List<String> texts(String path) {
            List<String> out = new ArrayList<>();
            synchronized (received) {
                for (String r : received) {
                    // Matching the path plus a space keeps /cloud from also matching a longer path
                    // that starts with it, such as /cloudx.
                    if (r.startsWith(path + " ")) {
                        out.add(r.substring(path.length() + 1));
                    }
                }
            }
            return out;
        }

        private void serve(Socket client) {
            try {
                DataInputStream in = new DataInputStream(client.getInputStream());
                OutputStream out = client.getOutputStream();
                String path = null;
                String key = null;
                // Reads the upgrade request up to its blank line. The first line's second word is
                // the path, so GET /cloud HTTP/1.1 gives /cloud. The key header name is matched
                // without regard to case.
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    if (path == null) {
                        path = line.split(" ")[1];
                    } else if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                        key = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                // The accept value is the Base64 of the SHA-1 of the client's key joined with the
                // GUID that the WebSocket handshake fixes. The client checks this value before it
                // treats the socket as open.
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                // The greeting is sent before the path joins opened, so a test that sees the path
                // knows the greeting has already gone out.
                send(out, 0x1, greeting.getBytes(StandardCharsets.UTF_8));
                opened.add(path);
                while (true) {
                    int b0 = in.readUnsignedByte();
                    int b1 = in.readUnsignedByte();
                    // The low seven bits hold the length. A value of 126 means a 16-bit length
                    // follows, and 127 means a 64-bit one. For example, a 200-byte text arrives as
                    // 126 followed by 0x00C8.
                    long length = b1 & 0x7f;
                    if (length == 126) {
                        length = in.readUnsignedShort();
                    } else if (length == 127) {
                        length = in.readLong();
                    }
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    byte[] payload = new byte[(int) length];
                    in.readFully(payload);
                    // Each payload byte is XORed with the mask byte at its index mod 4, so byte 5
                    // uses mask[1].
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    // Text frames are recorded, and a ping is answered with a pong carrying the
                    // same payload. A close is echoed and then the socket is closed. Any other
                    // opcode is read and ignored.
                    int opcode = b0 & 0x0f;
                    if (opcode == 0x1) {
                        received.add(path + " " + new String(payload, StandardCharsets.UTF_8));
                    } else if (opcode == 0x9) {
                        send(out, 0xA, payload);
                    } else if (opcode == 0x8) {
                        send(out, 0x8, payload);
                        client.close();
                        return;
                    }
                }
            } catch (Exception e) {
                // the client went away
            }
        }

        /**
         * Reads bytes up to a newline as single characters and drops carriage returns. At the end
         * of the stream it returns what it has, so a client that hangs up also ends the header
         * loop with an empty line.
         */
        private static String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        /**
         * Writes one unmasked final frame with the opcode in the first byte and the length in a
         * single byte. It can therefore only frame payloads shorter than 126 bytes, which covers
         * the greetings and echoes here. Being static synchronized, it uses one lock across all
         * connections.
         */
        private static synchronized void send(OutputStream out, int opcode, byte[] payload) throws IOException {
            out.write(0x80 | opcode);
            out.write(payload.length);
            out.write(payload);
            out.flush();
        }

        @Override
        public void close() throws IOException {
            // Closing the server socket first stops new connections. Closing each client then ends
            // its serve thread's blocked read with an exception.
            socket.close();
            synchronized (clients) {
                for (Socket client : clients) {
                    client.close();
                }
            }
        }
    }
}
