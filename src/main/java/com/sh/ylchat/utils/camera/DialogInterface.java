/*
 * Wraps a Dialog around a layout inflated once in the constructor. One of three setParameters
 * overloads then sizes and centers the window: fixed dp dimensions scaled by screen density,
 * wrap-content, or 80% of the screen width saved in AppDB with the height taken from an aspect
 * ratio. Callers fetch child views with findChildById. Because the class shares its simple name
 * with android.content.DialogInterface, that framework type is written fully qualified here.
 */
package com.sh.ylchat.utils.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogInterface extends Dialog {
    private View rootView;
    private Context activity;

    /**
     * Width and height are in dp. Example: 300 by 200 at density 3.0 gives a 900 by 600 pixel
     * window. Unlike the no-argument overload, this one does not check for a null rootView or
     * window.
     */
    public void setParameters(int width, int height) {
        Window window = getWindow();
        window.setContentView(rootView);

        WindowManager.LayoutParams params = window.getAttributes();
        float p = getDensity();
        params.width = (int) (width * p);
        params.height = (int) (height * p);
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

    public void setParameters() {
        Window window = getWindow();
        if (null != rootView && null != window) {
            window.setContentView(rootView);

            WindowManager.LayoutParams params = window.getAttributes();

            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            window.setAttributes(params);
        }

    }

    public void setParameters(float scale) {
        Window window = getWindow();
        window.setContentView(rootView);

        WindowManager.LayoutParams params = window.getAttributes();

        // Example: a saved width of 1080 and a scale of 1.5 give 864 by 576. If no width was
        // saved, AppDB returns -1, which truncates to a width of 0 and a height of 0.
        int width = (int) (AppDB.getScreesWidth(activity) * 0.8D);
        int Height = (int) (width / scale);
        params.width = width;
        params.height = Height;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

    public DialogInterface(Context activity, int theme, int layout) {
        super(activity, theme);
        this.activity = activity;
        try {
            // On OutOfMemoryError rootView stays null. findChildById then returns a detached
            // placeholder View, and returns null only if the context is also null.
            rootView = LayoutInflater.from(activity).inflate(layout, (ViewGroup) null);
        } catch (OutOfMemoryError event) {
            rootView = null;
            System.gc();
        }

        // The attached dismiss listener has an empty body.
        setOnDismissListener(onDismissListener);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);

        setCanceledOnTouchOutside(true);
    }

    public final View findChildById(int id) {
        if (null == rootView) {
            if (null == activity) {
                return null;
            } else {
                return new View(activity);
            }
        }
        return rootView.findViewById(id);
    }

    android.content.DialogInterface.OnDismissListener onDismissListener = new android.content.DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(android.content.DialogInterface dialog) {

        }
    };

    private float getDensity() {
        if (null == activity)
            return 1.5f;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float density = dm.density;
        return density;
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
}
