// Stand-in for the AWS SDK for Android (com.amazonaws.services.s3.model): length and content type of an object.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    private long contentLength = -1;
    private String contentType;

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
