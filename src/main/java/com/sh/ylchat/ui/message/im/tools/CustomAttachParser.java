/*
 * Converts custom-message JSON to and from the IM SDK's attachment form: parse reads only the
 * "data" object into a DefaultCustomAttachment, and packData writes {"type": type, "data": data},
 * leaving out "data" when it is null.
 */
package com.sh.ylchat.ui.message.im.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.sh.ylchat.model.CustomAttachment;
import com.sh.ylchat.model.DefaultCustomAttachment;

/**
 * 自定义消息解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        // Any exception is swallowed: a failure before construction returns null, while one inside
        // fromJson returns the partly filled attachment.
        try {
            JSONObject object = JSON.parseObject(json);
            JSONObject jo = object.getJSONObject(KEY_DATA);
            attachment = new DefaultCustomAttachment();
            attachment.fromJson(jo);
        } catch (Exception e) {
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }


}
