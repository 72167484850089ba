package com.sh.ylchat.model;


/**
 * Event from the chat camera: type 1 = photo (message is the image path), 2 = video (message is the url).
 */
public class PrivateChatEventMessage {
    private int type;
    private String message;

    public PrivateChatEventMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
