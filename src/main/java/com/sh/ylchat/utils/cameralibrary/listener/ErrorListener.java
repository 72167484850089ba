package com.sh.ylchat.utils.cameralibrary.listener;

/**
 * Camera failures: the camera could not be used, or recording got no microphone.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
