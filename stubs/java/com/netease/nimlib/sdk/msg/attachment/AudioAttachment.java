// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.attachment.AudioAttachment: an audio message's file and
// its duration in milliseconds. The stand-in server keeps files where they are, so the url is the file:// URI.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class AudioAttachment implements MsgAttachment {
    private final String path;
    private final long duration;

    public AudioAttachment(File file, long duration) {
        this.path = file.getAbsolutePath();
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return "file://" + path;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("dur", duration).put("url", getUrl()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
