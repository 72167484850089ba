package com.sh.ylchat.ui.avchat.widgets;

import android.view.View;

/**
 * Callbacks of an on/off control of the call screen.
 */
public interface ToggleListener {
    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}
