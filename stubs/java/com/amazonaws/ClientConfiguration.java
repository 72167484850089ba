// Stand-in for the AWS SDK for Android (com.amazonaws): client settings.
package com.amazonaws;

public class ClientConfiguration {
    Protocol protocol = Protocol.HTTPS;
    String signerOverride;

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    /** Kept only: the stand-in upload goes to its endpoint unsigned. */
    public void setSignerOverride(String signerOverride) {
        this.signerOverride = signerOverride;
    }
}
