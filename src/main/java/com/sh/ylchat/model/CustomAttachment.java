/*
 * Base for custom message attachments: subclasses supply parseData and packData, and toJson wraps
 * packData's result together with the fixed type through CustomAttachParser.packData.
 */
package com.sh.ylchat.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sh.ylchat.ui.message.im.tools.CustomAttachParser;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * A null object is skipped, so parseData is never reached with null through this path.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public int getType() {
        return type;
    }

}
