/*
 * Maps image file extensions to MIME content types, with several extensions sharing one type, e.g.
 * jpg, jpeg, jpe and jfif all map to image/jpeg.
 */
package com.sh.ylchat.utils;

public enum FormatPicValidationUtils {
    FAX("fax", "image/fax"),
    GIF("gif", "image/gif"),
    JPE("jpe", "image/jpeg"),
    JPEG("jpeg", "image/jpeg"),
    JFIF("jfif", "image/jpeg"),
    JPG("jpg", "image/jpeg"),
    NET("net", "image/pnetvue"),
    PNG("png", "image/png"),
    TIF("tif", "image/tiff"),
    TIFF("tiff", "image/tiff"),
    RP("rp", "image/vndrn-realpix"),
    WBMP("wbmp", "image/vndwapwbmp"),
    ICO("ico", "image/x-icon"),
    WEBP("webp","image/webp");

    private final String extName;
    private final String contentType;

    FormatPicValidationUtils(String extName, String contentType) {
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
     * Takes an extension and returns its content type, comparing case-insensitively, so PNG gives
     * image/png. The first matching constant wins, and null or unknown extensions return null.
     */
    public static String fromContentType(String extNameStr){
        for (FormatPicValidationUtils format:FormatPicValidationUtils.values()) {
            if(format.extName.equalsIgnoreCase(extNameStr)) {
                return format.contentType;
            }
        }
        return null;
    }
}
