// Stand-in for the AWS SDK for Android (com.amazonaws.auth): Cognito sign-in, a service no machine here reaches.
// A plain stand-in: it signs nothing in; the stand-in upload needs no credentials.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
