package com.sh.ylchat.utils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Rates the connection to the server by the time a TCP connection to its host takes.
 */
public class PingUtil {
    private static final int TIMEOUT_MS = 3000;

    /** "good" (under 150 ms), "normal" (under 500 ms) or "bad" (slower or unreachable). */
    public static String parseRTT(String url) {
        final long[] rtt = {-1};
        Thread thread = new Thread(() -> {
            try {
                URI uri = URI.create(url);
                int port = uri.getPort() > 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
                long start = System.nanoTime();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MS);
                }
                rtt[0] = (System.nanoTime() - start) / 1_000_000;
            } catch (Exception ignored) {
            }
        });
        thread.start();
        try {
            thread.join(TIMEOUT_MS + 500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long ms = rtt[0];
        if (ms < 0 || ms >= 500) {
            return "bad";
        }
        return ms < 150 ? "good" : "normal";
    }
}
