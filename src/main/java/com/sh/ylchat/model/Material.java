/*
 * Mutable media-file bean filled through setters. displayName and size can be set but have no
 * getters, so they cannot be read back through this class.
 */
package com.sh.ylchat.model;


/**
 * Local picture (type 1) or video (type 2) read from the media store.
 */
public class Material {
    private String path;
    private String thumbPath;
    private String displayName;
    /**
     * type is an int with no enum or range check, so any value can be stored in it.
     */
    private int type;
    private int duration;
    private int size;
    /**
     * time is a long, but duration and size are ints, so values beyond Integer.MAX_VALUE cannot be
     * stored in them.
     */
    private long time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
