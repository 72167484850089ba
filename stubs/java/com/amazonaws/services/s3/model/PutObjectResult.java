// Stand-in for the AWS SDK for Android (com.amazonaws.services.s3.model): the answer to a put.
package com.amazonaws.services.s3.model;

public class PutObjectResult {
}
