package com.sh.ylchat.utils;

/**
 * Result of a billing operation: the response code and its message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message == null || message.trim().length() == 0
                ? "response " + response : message + " (response: " + response + ")";
    }

    public String getMessage() {
        return message;
    }
}
