// Stand-in for the AWS SDK for Android (com.amazonaws): the protocol a client uses when its endpoint names none.
package com.amazonaws;

public enum Protocol {
    HTTP, HTTPS
}
