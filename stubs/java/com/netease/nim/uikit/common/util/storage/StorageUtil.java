// Stand-in for NIM UIKit's com.netease.nim.uikit.common.util.storage.StorageUtil. isInvalidVideoFile answers whether
// a path or URL names a video file by its extension (its callers take true as "this is a video").
package com.netease.nim.uikit.common.util.storage;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StorageUtil {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mov", "mkv", "avi", "flv", "wmv", "webm", "m4v", "mpg", "mpeg", "ts", "rmvb");

    public static boolean isInvalidVideoFile(String path) {
        if (path == null) return false;
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        int dot = p.lastIndexOf('.');
        return dot >= 0 && dot > p.lastIndexOf('/') && VIDEO.contains(p.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
