// Stand-in for the AWS SDK for Android (com.amazonaws): the service answered with an error.
package com.amazonaws;

public class AmazonServiceException extends AmazonClientException {
    public AmazonServiceException(String message) {
        super(message);
    }
}
