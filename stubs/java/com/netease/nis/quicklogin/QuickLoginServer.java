// Stand-in for the server side of NetEase Yidun quick login (no such class in the SDK): the service issues a
// one-tap token for a device's number, and the app's backend asks it which number a token stands for.
package com.netease.nis.quicklogin;

public final class QuickLoginServer {
    private static final String PREFIX = "yd-";

    private QuickLoginServer() {
    }

    static String tokenFor(String number) {
        return PREFIX + number;
    }

    /** The number a token stands for, or null when the service issued no such token. */
    public static String numberOf(String token) {
        return token != null && token.startsWith(PREFIX) && token.length() > PREFIX.length() ? token.substring(PREFIX.length()) : null;
    }
}
