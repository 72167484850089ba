/*
 * Maps video file extensions to MIME content types, with several extensions sharing one type, e.g.
 * mpeg, mpv and mpg all give video/mpg.
 */
package com.sh.ylchat.utils;

public enum FormatVideoValidationUtils {

    AVI("avi", "video/avi"),
    MP2V("mp2v", "video/mpeg"),
    MPV2("mpv2", "video/mpeg"),
    M4E("m4e", "video/mpeg4"),
    MP4("mp4", "video/mpeg4"),
    MPEG("mpeg", "video/mpg"),
    MPV("mpv", "video/mpg"),
    MPG("mpg", "video/mpg"),
    RV("rv", "video/vndrn-realvideo"),
    IVF("IVF", "video/x-ivf"),
    M2V("m2v", "video/x-mpeg"),
    MPS("mps", "video/x-mpeg"),
    M1V("m1v", "video/x-mpeg"),
    MPE("mpe", "video/x-mpeg"),
    MPA("mpa", "video/x-mpg"),
    ASF("asf", "video/x-ms-asf"),
    ASX("asx", "video/x-ms-asf"),
    WM("wm", "video/x-ms-wm"),
    WMV("wmv", "video/x-ms-wmv"),
    WMX("wmx", "video/x-ms-wmx"),
    WVX("wvx", "video/x-ms-wvx"),
    MOVIE("movie", "video/x-sgi-movie"),
    MOV("mov", "video/x-sgi-movie");

    private final String extName;
    private final String contentType;

    FormatVideoValidationUtils(String extName, String contentType) {
        this.extName = extName;
        this.contentType = contentType;
    }

    public String getExtName() {
        return extName;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Returns the content type for an extension using a case-sensitive match, so mp4 gives
     * video/mpeg4 but MP4 gives null. IVF is stored in upper case and matches only that exact
     * spelling. Null or unknown input returns null.
     */
    public static String fromContentType(String extNameStr){
        for (FormatVideoValidationUtils format: FormatVideoValidationUtils.values()) {
            if(format.extName.equals(extNameStr)) {
                return format.contentType;
            }
        }
        return null;
    }

}
