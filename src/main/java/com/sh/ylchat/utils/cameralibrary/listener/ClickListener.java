package com.sh.ylchat.utils.cameralibrary.listener;

/**
 * A plain button press of the camera view.
 */
public interface ClickListener {
    void onClick();
}
