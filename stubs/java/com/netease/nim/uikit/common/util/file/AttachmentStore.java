// Stand-in for NIM UIKit's com.netease.nim.uikit.common.util.file.AttachmentStore (file helpers).
package com.netease.nim.uikit.common.util.file;

import java.io.File;

public class AttachmentStore {
    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
