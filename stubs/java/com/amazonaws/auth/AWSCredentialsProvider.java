// Stand-in for the AWS SDK for Android (com.amazonaws.auth): a source of credentials.
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
}
