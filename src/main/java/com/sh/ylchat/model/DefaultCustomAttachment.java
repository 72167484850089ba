/*
 * Type-0 attachment that keeps incoming JSON as a text string and re-parses that text each time it
 * is packed.
 */
package com.sh.ylchat.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 应用自定义消息附件
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Serializing to text here means later changes to the passed JSONObject do not alter the
        // stored content.
        this.content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            data = JSONObject.parseObject(content);
        } catch (Exception e) {
            // ignored. data is null.
        }
        return data;
    }

    public String getContent() {
        return content;
    }
}
