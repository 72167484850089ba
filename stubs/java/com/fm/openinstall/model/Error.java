// Stand-in for OpenInstall (com.fm.openinstall.model): why no attribution data came.
package com.fm.openinstall.model;

public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
