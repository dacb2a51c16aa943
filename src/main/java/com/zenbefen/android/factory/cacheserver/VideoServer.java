/*
 * A loopback listener runs an accept thread that hands each connection to a new thread of its own.
 * On that thread, serve parses the request line and headers, confines the path to the canonical
 * videocache folder, then writes the headers and streams the bytes. start and stop share
 * serverSocket: start does nothing while it is set, and stop closes it, so the blocked accept
 * throws and the loop ends once the socket reports closed. Each connection gets one response and
 * is then closed.
 */
package com.zenbefen.android.factory.cacheserver;

import android.content.Context;

import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Local HTTP server for playing cached videos: on the loopback address, port 12345, it answers
 * GET <absolute file path> with that file, for files inside the video cache folder only. Single
 * byte ranges are served for seeking.
 */
public class VideoServer {

    private static final String TAG = "VideoServer";
    /**
     * Fixed port; start throws an IOException if another socket already holds it.
     */
    public static final int PORT = 12345;

    private ServerSocket serverSocket;
    private Thread acceptThread;
    /**
     * Absolute path of the cache folder, or null when no Context was available at construction;
     * while it is null, every request is answered 404.
     */
    private final String root;

    public VideoServer() {
        Context context = CoreUtils.getContext();
        root = context == null ? null : new File(StorageUtils.getPath(context), "videocache").getAbsolutePath();
    }

    public void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        // Binding to the loopback address means only connections from the same device are
        // accepted; 16 is the backlog of connections waiting to be accepted.
        serverSocket = new ServerSocket(PORT, 16, InetAddress.getLoopbackAddress());
        // Captured in a local so the loop keeps checking the socket it started with, even after
        // stop sets the field to null or a later start creates a new one.
        final ServerSocket socket = serverSocket;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        // One thread per connection, so a slow client does not hold up accept;
                        // nothing limits how many of these threads run at once.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, TAG + "-client").start();
                    } catch (IOException e) {
                        // Closed by stop().
                    }
                }
            }
        }, TAG);
        acceptThread.start();
    }

    public void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                LogUtil.d(TAG, "close: " + e);
            }
            serverSocket = null;
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            long rangeStart = -1;
            long rangeEnd = -1;
            String header;
            // Reads headers up to the blank line that ends them. Only Range is used, and a later
            // Range header overwrites an earlier one.
            while ((header = reader.readLine()) != null && !header.isEmpty()) {
                if (header.toLowerCase().startsWith("range:") && header.contains("bytes=")) {
                    String spec = header.substring(header.indexOf("bytes=") + 6).trim();
                    // Example: "bytes=100-199" gives start 100 and end 199; "bytes=100-" gives end
                    // -1, meaning up to the end of the file; the suffix form "bytes=-500" leaves
                    // start at -1, so the whole file is sent with 200.
                    String[] parts = spec.split("-", 2);
                    try {
                        rangeStart = parts[0].isEmpty() ? -1 : Long.parseLong(parts[0].trim());
                        rangeEnd = parts.length > 1 && !parts[1].trim().isEmpty() ? Long.parseLong(parts[1].trim()) : -1;
                    } catch (NumberFormatException e) {
                        rangeStart = -1;
                    }
                }
            }
            OutputStream out = s.getOutputStream();
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || !"GET".equals(parts[0])) {
                writeStatus(out, "405 Method Not Allowed");
                return;
            }
            String path = parts[1];
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            // Decoding and then canonicalizing resolves encoded and plain .. segments before the
            // containment check below.
            File file = new File(URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
            // The separator suffix requires a path strictly inside root, so the root folder itself
            // and sibling folders whose names merely start with the root name are rejected.
            // Directories and missing files fail isFile and also get 404.
            if (root == null || !file.getPath().startsWith(new File(root).getCanonicalPath() + File.separator) || !file.isFile()) {
                writeStatus(out, "404 Not Found");
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            String status = "200 OK";
            // A range is honoured only when its start lies inside the file. Example: with length
            // 1000, bytes=900-2000 gives start 900 and end 999 (end clamped) with status 206,
            // while bytes=1000- keeps the full 200 response.
            if (rangeStart >= 0 && rangeStart < length) {
                start = rangeStart;
                end = rangeEnd >= start && rangeEnd < length ? rangeEnd : length - 1;
                status = "206 Partial Content";
            }
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(status).append("\r\n");
            head.append("Content-Type: ").append(contentType(file.getName())).append("\r\n");
            // The bounds are inclusive, hence the +1: bytes 900 to 999 are 100 bytes. For an empty
            // file, end is -1 and the length comes out as 0.
            head.append("Content-Length: ").append(end - start + 1).append("\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            if (status.startsWith("206")) {
                head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            try (InputStream in = new FileInputStream(file)) {
                long skipped = 0;
                // skip may move fewer bytes than asked, so it repeats until start is reached or it
                // stops making progress.
                while (skipped < start) {
                    long n = in.skip(start - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
                byte[] buffer = new byte[16 * 1024];
                long remaining = end - start + 1;
                int n;
                // Each read is capped at what remains, so no bytes past end are sent even though
                // the buffer may be larger.
                while (remaining > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                    out.write(buffer, 0, n);
                    remaining -= n;
                }
            }
            out.flush();
        } catch (IOException e) {
            LogUtil.d(TAG, "request failed: " + e);
        }
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * Matched by lowercase suffix, so .MP4 and .mp4 both map to video/mp4; unknown extensions fall
     * back to a generic binary type.
     */
    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (lower.endsWith(".ts")) {
            return "video/mp2t";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }
}
