// Stand-in for PictureSelector v2 (com.luck.picture.lib.config): which media a gallery lists (the stand-in screen always lists images and videos).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }
}
