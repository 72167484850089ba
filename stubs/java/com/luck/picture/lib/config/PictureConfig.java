// Stand-in for PictureSelector v2 (com.luck.picture.lib.config): selection modes and the result's extra.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
