/*
 * Pairs a file URL with a byte array, stored by reference, not copied.
 */
package com.sh.ylchat.model;

public class MediaRecordEventEntry {
    public String fileUrl;
    public byte[] bitmap;

    public MediaRecordEventEntry(String fileUrl, byte[] bitmap) {
        this.fileUrl = fileUrl;
        this.bitmap = bitmap;
    }
}
