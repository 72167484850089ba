// Stand-in for SVGAPlayer (com.opensource.svgaplayer): loads an animation file from the app's assets (by
// name) or from a URL (on a background thread), and answers on the main thread: onComplete with the
// loaded file, onError when it cannot be read.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void parse(String assetsName, ParseCompletion callback) {
        SVGAVideoEntity entity;
        try {
            entity = new SVGAVideoEntity(read(context.getAssets().open(assetsName)));
        } catch (IOException e) {
            callback.onError();
            return;
        }
        callback.onComplete(entity);
    }

    public void parse(final URL url, final ParseCompletion callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread fetch = new Thread(() -> {
            SVGAVideoEntity entity = null;
            try {
                entity = new SVGAVideoEntity(read(url.openStream()));
            } catch (IOException ignored) {
            }
            final SVGAVideoEntity e = entity;
            main.post(() -> {
                if (e != null) callback.onComplete(e);
                else callback.onError();
            });
        });
        fetch.setDaemon(true);
        fetch.start();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            if (out.size() == 0) throw new IOException("empty file");
            return out.toByteArray();
        }
    }
}
