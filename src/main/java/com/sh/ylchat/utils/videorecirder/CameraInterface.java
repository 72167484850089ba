/*
 * Keeps one process-wide camera helper, made by getInstance, that finds the cameras once, opens
 * the selected one, previews it into a SurfaceHolder, and from there takes photos, records mp4
 * clips or runs face detection. The calls follow the camera's own order: doOpenCamera before
 * doStartPreview, a running preview before takePicture, and an open camera before startRecord,
 * whose clip is ended by stopRecord. mCamera, mediaRecorder and the isPreviewing and isRecording
 * flags are the shared state that guards these calls. doDestroyCamera unwinds face checking,
 * recording and preview before it releases the camera.
 */
package com.sh.ylchat.utils.videorecirder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.List;

/**
 * The one camera of the app (android.hardware.Camera): opens, previews, switches, takes photos,
 * records video with MediaRecorder and runs the face check of the waiting screen. All methods are
 * synchronized because callers open the camera off the main thread.
 */
public class CameraInterface {

    public interface CameraOpenOverCallback {
        void cameraHasOpened();
    }

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap);
    }

    /**
     * url is the clip's path; both arguments are null when the clip was dropped as too short or
     * failed.
     */
    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    /**
     * Created lazily under the class lock in getInstance and never reset in this class.
     */
    private static CameraInterface mCameraInterface;

    /**
     * Camera ids in Camera.getNumberOfCameras order, -1 meaning no such camera; SELECTED_CAMERA is
     * the id opened next and is compared with the two positions to tell front from back.
     */
    public int SELECTED_CAMERA = -1;
    public int CAMERA_POST_POSITION = -1;
    public int CAMERA_FRONT_POSITION = -1;

    private Camera mCamera;
    private boolean isPreviewing = false;
    private Camera.Size previewSize;
    private MediaRecorder mediaRecorder;
    private boolean isRecording = false;
    /**
     * setSaveVideoPath should run before startRecord: with this empty default the clip path starts
     * at File.separator.
     */
    private String saveVideoPath = "";
    /**
     * Path of the current or last clip, kept so stopRecord or a failed start can report or delete
     * it.
     */
    private String videoFileAbsPath;
    /**
     * Video bitrate in bits per second handed to MediaRecorder, 1,600,000 by default.
     */
    private int mediaQuality = 1600 * 1000;
    /**
     * Handler of the running face check; the detection listener reads it, and stopCheckFace clears
     * it so that late detections go nowhere.
     */
    private Handler faceHandler;
    private boolean isCheckingFace = false;

    /**
     * Face check: message 2 while a face is seen, message 4 when none was seen in this time.
     */
    private static final int FACE_CHECK_TIME = 10 * 1000;

    public static synchronized CameraInterface getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface();
        }
        return mCameraInterface;
    }

    private CameraInterface() {
        findAvailableCameras();
    }

    private void findAvailableCameras() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // When several cameras face the same way, the one with the highest id is kept.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                CAMERA_FRONT_POSITION = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                CAMERA_POST_POSITION = i;
            }
        }
        // The back camera is preferred; this stays -1 only on a device with neither a front nor a
        // back camera.
        SELECTED_CAMERA = CAMERA_POST_POSITION != -1 ? CAMERA_POST_POSITION : CAMERA_FRONT_POSITION;
    }

    public synchronized void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
        // The folder is made at once so that startRecord can write its file into it.
        File folder = new File(saveVideoPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public synchronized void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public synchronized boolean isFrontCamera() {
        return SELECTED_CAMERA == CAMERA_FRONT_POSITION;
    }

    /**
     * Opens the selected camera (if not open yet) and reports back; a camera that cannot be opened
     * reports nothing.
     */
    public synchronized void doOpenCamera(CameraOpenOverCallback callback) {
        if (SELECTED_CAMERA < 0) {
            // No camera was known yet (e.g. none attached when first asked): look again.
            findAvailableCameras();
        }
        // A camera that is already open is reused, so the callback also fires when nothing new was
        // opened.
        if (mCamera == null && !openCamera(SELECTED_CAMERA)) {
            return;
        }
        if (callback != null) {
            callback.cameraHasOpened();
        }
    }

    private boolean openCamera(int id) {
        if (id < 0) return false;
        // Camera.open throws when the camera is busy or cannot be reached; that is turned into
        // false, with mCamera left null.
        try {
            mCamera = Camera.open(id);
            return mCamera != null;
        } catch (Exception e) {
            e.printStackTrace();
            mCamera = null;
            return false;
        }
    }

    /**
     * Starts the preview with the preview size whose shape is closest to screenProp (height over
     * width, portrait).
     */
    public synchronized void doStartPreview(SurfaceHolder holder, float screenProp) {
        // A preview that is already running is left as it is; doStopPreview must run first to
        // restart it with other sizes.
        if (isPreviewing || mCamera == null || holder == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            previewSize = closestSize(params.getSupportedPreviewSizes(), screenProp);
            if (previewSize != null) params.setPreviewSize(previewSize.width, previewSize.height);
            // The picture size is chosen by the same shape rule, so photos keep the shape of the
            // preview.
            Camera.Size pictureSize = closestSize(params.getSupportedPictureSizes(), screenProp);
            if (pictureSize != null) params.setPictureSize(pictureSize.width, pictureSize.height);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // Parameters must be set before startPreview; a value the camera rejects throws here,
            // lands in the catch and leaves isPreviewing false.
            mCamera.setParameters(params);
            mCamera.setPreviewDisplay(holder);
            // 90 degrees turns the landscape sensor image upright for a portrait screen.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            // The flag is set only after startPreview has returned without throwing.
            isPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void doStopPreview() {
        if (mCamera == null) return;
        try {
            // Clears any preview callback before stopping, so frames are no longer delivered to
            // it.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is cleared even when stopping threw, so the next doStartPreview will try again.
        isPreviewing = false;
    }

    public synchronized void doDestroyCamera() {
        // Order matters: face detection and a running recording are stopped first, because the
        // recorder holds the unlocked camera; releaseRecorder locks it again before the camera is
        // released last.
        stopCheckFace();
        if (isRecording) {
            isRecording = false;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            releaseRecorder();
        }
        if (mCamera == null) return;
        doStopPreview();
        mCamera.release();
        mCamera = null;
    }

    /**
     * Front to back or back to front; the preview goes on with the other camera.
     */
    public synchronized void switchCamera(SurfaceHolder holder, float screenProp) {
        // Example: back id 0, front id 1, selected 0 gives other 1; on a device with one camera,
        // other is -1 and nothing changes.
        int other = SELECTED_CAMERA == CAMERA_FRONT_POSITION ? CAMERA_POST_POSITION : CAMERA_FRONT_POSITION;
        if (other < 0) return;
        SELECTED_CAMERA = other;
        // The open camera must be released before Camera.open can open another one.
        doDestroyCamera();
        if (openCamera(SELECTED_CAMERA)) {
            doStartPreview(holder, screenProp);
        }
    }

    /**
     * Takes a photo, turned upright (and mirrored back for the front camera).
     */
    public synchronized void takePicture(final TakePictureCallback callback) {
        if (mCamera == null || !isPreviewing) return;
        final boolean front = isFrontCamera();
        try {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            mCamera.takePicture(null, null, (data, camera) -> {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    // Sensor images are landscape: the back camera's picture is turned 90 degrees
                    // and the front's 270, then the front's is flipped horizontally by
                    // postScale(-1, 1).
                    matrix.setRotate(front ? 270 : 90);
                    if (front) matrix.postScale(-1, 1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // The camera stops its preview after taking a picture, so the flag follows and
                // doStartPreview has to run again to keep previewing.
                isPreviewing = false;
                callback.captureResult(bitmap);
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failed takePicture still answers the callback, with null.
            callback.captureResult(null);
        }
    }

    /**
     * Starts recording into a new mp4 under the save path. Returns false when the recorder could
     * not start (camera, microphone or storage not available).
     */
    public synchronized boolean startRecord(Surface surface) {
        if (mCamera == null || isRecording) return false;
        // The file name takes the current time in milliseconds, so each start gets a new mp4.
        videoFileAbsPath = saveVideoPath + File.separator + "video_" + System.currentTimeMillis() + ".mp4";
        try {
            // The camera must be unlocked for MediaRecorder.setCamera to use it; releaseRecorder
            // locks it again.
            mCamera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources, then output format, then encoders, size and
            // bitrate, then output file, prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Records at the preview size chosen by doStartPreview; with no size chosen the
            // recorder's default is used.
            if (previewSize != null) mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
            mediaRecorder.setVideoEncodingBitRate(mediaQuality);
            // Rotation hint stored for players, matching the photo turn: 90 for back, 270 for
            // front.
            mediaRecorder.setOrientationHint(isFrontCamera() ? 270 : 90);
            mediaRecorder.setPreviewDisplay(surface);
            mediaRecorder.setOutputFile(videoFileAbsPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start relocks the camera and removes any partial file.
            releaseRecorder();
            new File(videoFileAbsPath).delete();
            return false;
        }
    }

    /**
     * Stops recording. A clip that is too short (isShort) or failed is deleted and reported as
     * null; otherwise its path and first frame are handed back.
     */
    public synchronized void stopRecord(boolean isShort, StopRecordCallback callback) {
        // Nothing happens, and the callback is not called, unless a recording is running.
        if (!isRecording) return;
        isRecording = false;
        boolean ok = true;
        try {
            // stop throws when no usable data was recorded, for example when stopped right after
            // start; the clip is then treated as failed.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ok = false;
        }
        releaseRecorder();
        // The preview is stopped as well, so the caller has to start it again.
        doStopPreview();
        if (isShort || !ok) {
            new File(videoFileAbsPath).delete();
            callback.recordResult(null, null);
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFileAbsPath);
            // getFrameAtTime picks a representative frame; if reading fails, firstFrame stays null
            // and the path is still reported.
            firstFrame = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.recordResult(videoFileAbsPath, firstFrame);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // Reset before release; then the camera is locked back so the app can use it again
            // after recording, and a failed lock is only logged.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void startCheckFace() {
        // checkFace does nothing until this has run; stopCheckFace turns it off again.
        isCheckingFace = true;
    }

    /**
     * Runs the camera's face detection: handler gets message 2 while a face is in view, and
     * message 4 when no face was seen within FACE_CHECK_TIME (also when the camera has no face
     * detection).
     */
    public synchronized void checkFace(final Handler handler) {
        if (!isCheckingFace) return;
        faceHandler = handler;
        // The no-face message is queued first, so it arrives after FACE_CHECK_TIME even when the
        // camera is closed or detection never starts.
        handler.sendEmptyMessageDelayed(4, FACE_CHECK_TIME);
        if (mCamera == null) return;
        try {
            mCamera.setFaceDetectionListener((faces, camera) -> {
                // The field is read once into h because stopCheckFace may set it to null.
                Handler h = faceHandler;
                // A face cancels the pending message 4, and message 2 is not queued while one is
                // still waiting, so a face that stays in view does not flood the handler.
                if (h != null && faces != null && faces.length > 0 && !h.hasMessages(2)) {
                    h.removeMessages(4);
                    h.sendEmptyMessage(2);
                }
            });
            // Detection is started only where the camera can detect faces; otherwise only message
            // 4 arrives.
            if (mCamera.getParameters().getMaxNumDetectedFaces() > 0) {
                mCamera.startFaceDetection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopCheckFace() {
        isCheckingFace = false;
        if (faceHandler != null) {
            // The pending no-face message is removed so it does not arrive after the check has
            // ended.
            faceHandler.removeMessages(4);
            faceHandler = null;
        }
        if (mCamera == null) return;
        try {
            // Can run when no detection is active; any error from stopFaceDetection is only
            // logged.
            mCamera.setFaceDetectionListener(null);
            mCamera.stopFaceDetection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes, float screenProp) {
        if (sizes == null || sizes.isEmpty()) return null;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Camera sizes are landscape, so width over height compares with height over width.
            float diff = Math.abs((float) size.width / size.height - screenProp);
            // A size replaces the best one when its shape is closer by more than 0.01, or when it
            // is within 0.01 and wider but at most 1920 wide; for screenProp 16/9 and sizes
            // 1280x720, 1920x1080, 2560x1440 in that order, 1920x1080 is kept, and a 1440x1080
            // size (diff about 0.44) loses.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width && size.width <= 1920)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
