// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.attachment.ImageAttachment: an image message's file.
// The stand-in server keeps files where they are on the device, so the url is the file's file:// URI.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;

    public ImageAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return "file://" + path;
    }

    public String getThumbUrl() {
        return getUrl();
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("name", displayName).put("url", getUrl()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
