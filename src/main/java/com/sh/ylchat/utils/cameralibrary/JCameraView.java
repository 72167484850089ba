/*
 * Opening follows the surface: surfaceCreated opens the camera on a worker thread through
 * CameraInterface, and cameraHasOpened starts the preview. A touch on the shutter arms a delayed
 * recording start. Releasing before it fires takes a photo, and releasing during a recording stops
 * it. The photo or video is kept in fields and shown over the preview until retake clears it or
 * confirm hands it to JCameraListener. While a result is held, surfaceCreated and onResume do not
 * reopen the camera, and onPause or a lost surface ends any recording and closes the camera.
 */
package com.sh.ylchat.utils.cameralibrary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.ylchat.R;
import com.sh.ylchat.utils.cameralibrary.listener.ClickListener;
import com.sh.ylchat.utils.cameralibrary.listener.ErrorListener;
import com.sh.ylchat.utils.cameralibrary.listener.JCameraListener;
import com.sh.ylchat.utils.videorecirder.CameraInterface;
import com.sh.ylchat.utils.videorecirder.state.CameraMachine;

import java.io.File;

/**
 * Camera screen part: live preview, a shutter button (tap for a photo, press and hold to record up
 * to MAX_RECORD_TIME), back and camera-switch buttons, then confirm / retake for the result.
 * The hosting activity forwards onResume / onPause.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback, CameraInterface.CameraOpenOverCallback {
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    /**
     * A recording released less than 1500 ms after it began is stopped with isShort true.
     */
    private static final int MIN_RECORD_TIME = 1500;
    /**
     * maxTimeRunnable fires 10 000 ms after the start and stops the recording with isShort false.
     */
    private static final int MAX_RECORD_TIME = 10 * 1000;
    /**
     * A press held for 400 ms starts recording, and an earlier release takes a photo instead.
     */
    private static final int LONG_PRESS_TIME = 400;

    private SurfaceView surfaceView;
    private ImageView photoView;
    private TextView captureButton;
    private TextView leftButton;
    private TextView switchButton;
    private TextView hintText;
    private LinearLayout resultLayout;

    private JCameraListener jCameraLisenter;
    private ClickListener leftClickListener;
    private ErrorListener errorLisenter;
    /**
     * Used only for switching cameras; opening, preview, capture and recording go through
     * CameraInterface.getInstance().
     */
    private CameraMachine machine;
    /**
     * Runs on the main looper, both for the long-press and max-time timers and for results that
     * must touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only BUTTON_STATE_BOTH is tested for; any other value turns a tap into just showing the
     * record hint.
     */
    private int features = BUTTON_STATE_BOTH;
    /**
     * Height over width of this view, passed to preview and switching; it stays 0 until the first
     * onSizeChanged.
     */
    private float screenProp = 0f;
    /**
     * surfaceReady and cameraOpened decide whether retake reopens the camera or only restarts the
     * preview.
     */
    private boolean surfaceReady = false;
    /**
     * Guards stopRecord, so the release and the max-time timer cannot both stop the same
     * recording.
     */
    private boolean isRecording = false;
    private boolean cameraOpened = false;
    /**
     * Set from uptimeMillis in startRecord and compared against MIN_RECORD_TIME on release.
     */
    private long recordStartTime;
    /**
     * captureBitmap holds a photo result, and videoUrl with firstFrame a video result; while any
     * of them is set, the camera is not reopened.
     */
    private Bitmap captureBitmap;
    private String videoUrl;
    private Bitmap firstFrame;

    /**
     * Kept as fields so the same Runnable objects can later be removed from the handler.
     */
    private final Runnable startRecordRunnable = this::startRecord;
    private final Runnable maxTimeRunnable = () -> stopRecord(false);

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        machine = new CameraMachine(context, this, null);
        surfaceView = new SurfaceView(context);
        // The surface callbacks below open and close the camera.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setVisibility(GONE);
        // Added after the surface so it draws on top of the preview when a result is shown.
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = dp(12);
        switchButton = textButton(context.getString(R.string.jcamera_switch));
        LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        switchParams.setMargins(pad, dp(36), pad, pad);
        addView(switchButton, switchParams);

        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        // features still has its default here, so this sets the hint for both actions; setFeatures
        // sets it again.
        hintText.setText(features == BUTTON_STATE_BOTH ? R.string.jcamera_hint_both : R.string.jcamera_hint_record);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        hintParams.bottomMargin = dp(140);
        addView(hintText, hintParams);

        captureButton = new TextView(context);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.WHITE);
        round.setStroke(dp(6), Color.LTGRAY);
        captureButton.setBackground(round);
        captureButton.setGravity(Gravity.CENTER);
        captureButton.setTextColor(Color.RED);
        captureButton.setContentDescription(context.getString(R.string.jcamera_capture));
        LayoutParams captureParams = new LayoutParams(dp(72), dp(72), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = dp(50);
        addView(captureButton, captureParams);

        leftButton = textButton(context.getString(R.string.jcamera_back));
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        leftParams.setMargins(dp(40), pad, pad, dp(70));
        addView(leftButton, leftParams);

        resultLayout = new LinearLayout(context);
        resultLayout.setGravity(Gravity.CENTER);
        resultLayout.setVisibility(GONE);
        TextView retake = textButton(context.getString(R.string.jcamera_retake));
        TextView confirm = textButton(context.getString(R.string.jcamera_confirm));
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        resultLayout.addView(retake, itemParams);
        // Takes a copy of the params so the two buttons do not share one object; with weight 1
        // each, they split the width in half.
        resultLayout.addView(confirm, new LinearLayout.LayoutParams(itemParams));
        LayoutParams resultParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        resultParams.bottomMargin = dp(60);
        addView(resultLayout, resultParams);

        setButtonListeners(retake, confirm);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setButtonListeners(TextView retake, TextView confirm) {
        leftButton.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        switchButton.setOnClickListener(v -> {
            // Ignored during a recording so the camera cannot change mid-clip.
            if (!isRecording) machine.swtich(surfaceView.getHolder(), screenProp);
        });
        captureButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Recording starts only if the finger is still down when LONG_PRESS_TIME has
                    // passed.
                    handler.postDelayed(startRecordRunnable, LONG_PRESS_TIME);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Removes a start that is still pending, so a short tap never begins
                    // recording.
                    handler.removeCallbacks(startRecordRunnable);
                    if (isRecording) {
                        // Example: a release 900 ms after the start gives isShort true, and one
                        // after 2000 ms gives false.
                        stopRecord(SystemClock.uptimeMillis() - recordStartTime < MIN_RECORD_TIME);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (features == BUTTON_STATE_BOTH) {
                            takePicture();
                        } else {
                            hintText.setText(R.string.jcamera_hint_record);
                        }
                    }
                    return true;
            }
            return false;
        });
        retake.setOnClickListener(v -> {
            // The kept video file is deleted before resetResult clears its path.
            if (videoUrl != null) new File(videoUrl).delete();
            resetResult();
            // With the camera still open only the preview restarts; otherwise it is opened again
            // if the surface exists, and if not, surfaceCreated will open it.
            if (cameraOpened) {
                CameraInterface.getInstance().doStartPreview(surfaceView.getHolder(), screenProp);
            } else if (surfaceReady) {
                openCamera();
            }
        });
        confirm.setOnClickListener(v -> {
            if (jCameraLisenter == null) return;
            // A video result is checked first, and with no result held confirm does nothing.
            if (videoUrl != null) {
                jCameraLisenter.recordSuccess(videoUrl, firstFrame);
            } else if (captureBitmap != null) {
                jCameraLisenter.captureSuccess(captureBitmap);
            }
        });
    }

    public void setJCameraLisenter(JCameraListener jCameraLisenter) {
        this.jCameraLisenter = jCameraLisenter;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public void setErrorLisenter(ErrorListener errorLisenter) {
        this.errorLisenter = errorLisenter;
    }

    /**
     * BUTTON_STATE_BOTH: tap for a photo, hold to record. BUTTON_STATE_ONLY_RECORDER: recording
     * only.
     */
    public void setFeatures(int features) {
        this.features = features;
        // Updates the hint at once so it matches the new mode.
        hintText.setText(features == BUTTON_STATE_BOTH ? R.string.jcamera_hint_both : R.string.jcamera_hint_record);
    }

    /**
     * Video bitrate in bits per second.
     */
    public void setMediaQuality(int quality) {
        CameraInterface.getInstance().setMediaQuality(quality);
    }

    public void setSaveVideoPath(String path) {
        CameraInterface.getInstance().setSaveVideoPath(path);
    }

    public void onResume() {
        // Reopens only with a surface and no result on screen, so a shown photo or video is not
        // replaced by the live preview.
        if (surfaceReady && videoUrl == null && captureBitmap == null) {
            openCamera();
        }
    }

    public void onPause() {
        // A pending long-press start is removed first, so recording cannot begin after the camera
        // closes.
        handler.removeCallbacks(startRecordRunnable);
        if (isRecording) {
            // A recording cut off by a pause is stopped as short.
            stopRecord(true);
        }
        CameraInterface.getInstance().doDestroyCamera();
        // Cleared so that retake and onResume take the open path again rather than just restarting
        // the preview.
        cameraOpened = false;
    }

    private void openCamera() {
        new Thread(() -> {
            // Runs off the main thread, and cameraOpened is read right after it returns; if
            // cameraHasOpened has not set it by then, the error listener is called through the
            // main-thread handler.
            CameraInterface.getInstance().doOpenCamera(JCameraView.this);
            if (!cameraOpened) {
                handler.post(() -> {
                    if (errorLisenter != null) errorLisenter.onError();
                });
            }
        }).start();
    }

    @Override
    public void cameraHasOpened() {
        cameraOpened = true;
        // Uses screenProp as it stands; it is 0 if the view has not been sized yet.
        CameraInterface.getInstance().doStartPreview(surfaceView.getHolder(), screenProp);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // While a result is shown the camera stays closed until retake.
        if (videoUrl == null && captureBitmap == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Losing the surface is handled like a pause: a recording ends as short and the camera
        // closes.
        onPause();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080 x 1920 view gives 1920 / 1080 = 1.78; a zero width keeps the previous
        // value, so there is no division by zero.
        if (w > 0) screenProp = (float) h / w;
    }

    private void takePicture() {
        // The result is posted to the main thread before any view changes; a null bitmap reports
        // an error and leaves the live preview in place.
        CameraInterface.getInstance().takePicture(bitmap -> handler.post(() -> {
            if (bitmap == null) {
                if (errorLisenter != null) errorLisenter.onError();
                return;
            }
            captureBitmap = bitmap;
            showResult(bitmap);
        }));
    }

    private void startRecord() {
        // Recording needs the microphone; without it the audio error is reported and nothing
        // starts.
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (errorLisenter != null) errorLisenter.AudioPermissionError();
            return;
        }
        // If the recorder fails to start, no state changes and the general error is reported.
        if (!CameraInterface.getInstance().startRecord(surfaceView.getHolder().getSurface())) {
            if (errorLisenter != null) errorLisenter.onError();
            return;
        }
        isRecording = true;
        recordStartTime = SystemClock.uptimeMillis();
        captureButton.setText(R.string.jcamera_recording);
        switchButton.setVisibility(GONE);
        leftButton.setVisibility(GONE);
        // Arms the timed stop, so the clip cannot run past MAX_RECORD_TIME.
        handler.postDelayed(maxTimeRunnable, MAX_RECORD_TIME);
    }

    private void stopRecord(boolean isShort) {
        if (!isRecording) return;
        isRecording = false;
        // Removed so that the timer cannot stop a later recording.
        handler.removeCallbacks(maxTimeRunnable);
        captureButton.setText("");
        CameraInterface.getInstance().stopRecord(isShort, (url, frame) -> {
            // A null url means no video was kept: the hint says too short if the stop was short,
            // the result state is cleared and the preview restarts.
            if (url == null) {
                if (isShort) hintText.setText(R.string.jcamera_too_short);
                resetResult();
                CameraInterface.getInstance().doStartPreview(surfaceView.getHolder(), screenProp);
                return;
            }
            videoUrl = url;
            firstFrame = frame;
            // The first frame serves as the still image shown for the video result.
            showResult(frame);
        });
    }

    private void showResult(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(VISIBLE);
        captureButton.setVisibility(GONE);
        leftButton.setVisibility(GONE);
        switchButton.setVisibility(GONE);
        hintText.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
    }

    private void resetResult() {
        // Only the fields are cleared here; retake deletes the video file before calling this.
        videoUrl = null;
        firstFrame = null;
        captureBitmap = null;
        photoView.setImageBitmap(null);
        photoView.setVisibility(GONE);
        resultLayout.setVisibility(GONE);
        captureButton.setVisibility(VISIBLE);
        leftButton.setVisibility(VISIBLE);
        switchButton.setVisibility(VISIBLE);
        hintText.setVisibility(VISIBLE);
    }

    private TextView textButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), dp(8), dp(12), dp(8));
        return button;
    }

    private int dp(int value) {
        // Example: 12 dp at density 2.75 gives 33 + 0.5 = 33.5, which the cast truncates to 33, so
        // values round to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
