// Stand-in for the AWS SDK for Android (com.amazonaws.services.s3): puts objects over plain HTTP
// to the endpoint the app sets: PUT <endpoint>/<key>, the stream as body, the metadata's Content-Type.
// A non-2xx answer throws AmazonS3Exception; a failed connection throws AmazonClientException.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AmazonS3Client {
    private final ClientConfiguration config;
    private String endpoint;

    public AmazonS3Client(AWSCredentialsProvider credentials, ClientConfiguration config) {
        this.config = config;
    }

    public void setEndpoint(String endpoint) {
        // An endpoint without a scheme takes the configured protocol.
        this.endpoint = endpoint.contains("://") ? endpoint : config.getProtocol().name().toLowerCase() + "://" + endpoint;
    }

    /** The endpoint alone says where objects go. */
    public void setRegion(Region region) {
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        if (endpoint == null) throw new AmazonClientException("no endpoint set");
        ObjectMetadata meta = request.getMetadata();
        HttpURLConnection c = null;
        try {
            String base = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
            c = (HttpURLConnection) new URL(base + "/" + request.getKey()).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            String type = meta == null ? null : meta.getContentType();
            c.setRequestProperty("Content-Type", type == null || type.isEmpty() ? "application/octet-stream" : type);
            if (meta != null && meta.getContentLength() >= 0) c.setFixedLengthStreamingMode(meta.getContentLength());
            else c.setChunkedStreamingMode(0);
            try (InputStream in = request.getInputStream(); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) throw new AmazonS3Exception("PUT " + request.getKey() + ": HTTP " + code);
            return new PutObjectResult();
        } catch (IOException e) {
            throw new AmazonClientException("PUT " + request.getKey() + " failed", e);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
