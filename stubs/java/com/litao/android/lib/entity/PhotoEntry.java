// Stand-in for the litao gallery library (com.litao.android.lib.entity): one photo, by path and id.
package com.litao.android.lib.entity;

public class PhotoEntry {
    private String path;
    private int imageId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
