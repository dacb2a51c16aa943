package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which cannot be had here. It listens on loopback and answers each
 * API key from the data folder it is given. The key is the request's path, e.g. hotline/ghl_post_index
 * for /hotline/ghl_post_index?count=20 (the config's URLs are HOST/module sign/key, and
 * HOST/group/key for the global ones). The answer is the file KEY&NAME=VALUE.json (any number of
 * &NAME=VALUE) whose every named query parameter the request carries with that value (of several,
 * the one naming most), else KEY.json; failing both, the same for the path's last segment
 * (ghl_post_index.json). A GET of a key whose file holds a JSON array is paged by the request's
 * offset (or page) and count parameters. A POST stores what it sends (form fields, and for
 * multipart the text fields plus each file's name and size; a field sent more than once keeps
 * every value, as an array) under its key: the answer is its data file when the folder has one,
 * else {"error_code":0,"id":N} (N: the posts to that key so far), the one answer made in code;
 * the next GET of that key shows the stored posts after the file's items.
 */
public class AppServer {

    private final File dataDir;
    private final HttpServer server;
    private final Map<String, List<JSONObject>> posted = new LinkedHashMap<>();

    public AppServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL to give the app as the "app4x.server" setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** What was posted to KEY so far, oldest first. */
    public synchronized List<JSONObject> getPosted(String key) {
        List<JSONObject> list = posted.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.replaceAll("^/+", "").replaceAll("/+$", "");
            List<String[]> query = parseForm(ex.getRequestURI().getRawQuery());
            String answer;
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                answer = post(key, query, ex);
            } else {
                answer = get(key, query);
            }
            if (answer == null) {
                reply(ex, 404, "{\"error_code\":404,\"error_message\":\"no data for " + key + "\"}");
            } else {
                reply(ex, 200, answer);
            }
        } catch (Exception e) {
            reply(ex, 500, "{\"error_code\":500,\"error_message\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    private String readData(String key, List<String[]> query) {
        if (key.isEmpty() || key.contains("..")) {
            return null;
        }
        File f = dataFile(key, query);
        if (f == null) {
            f = dataFile(key.substring(key.lastIndexOf('/') + 1), query);
        }
        if (f == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** KEY&NAME=VALUE....json matching the query (the one naming most), else KEY.json, else null. */
    private File dataFile(String key, List<String[]> query) {
        File plain = new File(dataDir, key + ".json");
        String prefix = key.substring(key.lastIndexOf('/') + 1) + "&";
        File best = null;
        int named = 0;
        File[] files = plain.getParentFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName();
            if (!name.startsWith(prefix) || !name.endsWith(".json")) {
                continue;
            }
            List<String[]> wanted = parseForm(name.substring(prefix.length(), name.length() - ".json".length()));
            boolean matches = true;
            for (String[] w : wanted) {
                matches &= w[1].equals(value(query, w[0]));
            }
            if (matches && wanted.size() > named) {
                best = f;
                named = wanted.size();
            }
        }
        return best != null ? best : (plain.isFile() ? plain : null);
    }

    /** The last value of the parameter, or null. */
    private static String value(List<String[]> params, String name) {
        String value = null;
        for (String[] p : params) {
            if (p[0].equals(name)) {
                value = p[1];
            }
        }
        return value;
    }

    private synchronized String get(String key, List<String[]> query) throws JSONException {
        String data = readData(key, query);
        List<JSONObject> stored = posted.get(key);
        if (data == null && stored == null) {
            return null;
        }
        if (data != null && !data.startsWith("[")) {
            return data;
        }
        JSONArray all = data == null ? new JSONArray() : new JSONArray(data);
        if (stored != null) {
            for (JSONObject o : stored) {
                all.put(o);
            }
        }
        int count = toInt(value(query, "count"), 0);
        int offset = toInt(value(query, "offset"), -1);
        if (offset < 0 && value(query, "page") != null && count > 0) {
            offset = Math.max(0, toInt(value(query, "page"), 1) - 1) * count;
        }
        if (offset <= 0 && count <= 0) {
            return all.toString();
        }
        JSONArray page = new JSONArray();
        int from = Math.max(0, offset);
        int to = count > 0 ? Math.min(all.length(), from + count) : all.length();
        for (int i = from; i < to; i++) {
            page.put(all.get(i));
        }
        return page.toString();
    }

    private synchronized String post(String key, List<String[]> query, HttpExchange ex) throws IOException, JSONException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject item = new JSONObject();
        for (String[] p : query) {
            item.accumulate(p[0], p[1]);
        }
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, item);
        } else {
            for (String[] p : parseForm(new String(body, StandardCharsets.UTF_8))) {
                item.accumulate(p[0], p[1]);
            }
        }
        List<JSONObject> list = posted.get(key);
        if (list == null) {
            list = new ArrayList<>();
            posted.put(key, list);
        }
        list.add(item);
        String data = readData(key, query);
        return data != null ? data : "{\"error_code\":0,\"id\":" + list.size() + "}";
    }

    private static void parseMultipart(byte[] body, String type, JSONObject into) throws JSONException {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                into.accumulate(name, file + " (" + value.length() + " bytes)");
            } else {
                into.accumulate(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The name=value pairs of a query or form body, decoded, in order (a name may repeat). */
    private static List<String[]> parseForm(String raw) {
        List<String[]> pairs = new ArrayList<>();
        if (raw == null || raw.isEmpty()) {
            return pairs;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                pairs.add(new String[]{URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")});
            } catch (Exception e) {
                pairs.add(new String[]{k, v});
            }
        }
        return pairs;
    }

    private static int toInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: AppServer DATA_DIR [PORT] (PORT also from -Dapp4x.server.port). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("app4x.server.port", 0);
        AppServer s = new AppServer(new File(args[0]), port).start();
        System.out.println("app server stand-in on " + s.getBaseUrl() + " serving " + args[0]);
    }
}
