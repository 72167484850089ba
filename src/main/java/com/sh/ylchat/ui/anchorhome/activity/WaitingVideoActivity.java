/*
 * Waiting screen that checks the user's face through the front-facing camera preview and then
 * starts a broadcast to wait for a video call, while a bottom ticker cycles notices fetched from
 * the server. When the surface is created, the camera is opened on a worker thread, and
 * cameraHasOpened starts the preview. The start button begins the face check and hands mHandler to
 * CameraInterface.checkFace. The handler then drives the state: 2 marks a received result and
 * sends the broadcast once, 3 warns after 30 seconds without a new 2, 4 reports failure if no 2
 * came, and 5 advances the ticker every 10 seconds. The flags mIsPause, mReceiveMsg and isQunfa
 * are shared between the handler, onPause and stopCamera. The stored "is_open_wait_video" value
 * becomes "2" while broadcasting and "1" once stopped.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.utils.AddLogUtil;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.camera.PermissionHelper;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.utils.videorecirder.CameraInterface;
import com.sh.ylchat.utils.videorecirder.state.CameraMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitingVideoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, CameraInterface.CameraOpenOverCallback {
    /**
     * Height-to-width ratio of the screen, set once in bindData and passed to the camera preview.
     * For a 1080 by 1920 screen it is about 1.78.
     */
    private float screenProp = 0.0f;
    private VideoView mVideoView;
    private TextView mStartTv;
    private ImageView mBackView;
    private TextSwitcher mBottomTextSwitcher;
    private RelativeLayout mBottomTextLayout;
    /**
     * Holds the notices returned by getData. It stays empty when the request fails or returns no
     * list, and in that case the ticker is never scheduled.
     */
    private List<String> mTextList = new ArrayList<>();
    /**
     * mCurrent only grows. The ticker shows mCurrent modulo the list size, so it wraps back to the
     * first notice.
     */
    private int mCurrent = 0;
    private Dialog mVideoMsgDialog;
    private TextView mStopVideoTv;
    private CameraMachine machine;
    /**
     * isQunfa is true once the broadcast has been sent in this session, so later 2 messages do not
     * send it again.
     */
    private boolean isQunfa = false;
    /**
     * mReceiveMsg is set by message 2 and stops message 4 from reporting a failure afterwards.
     */
    private boolean mReceiveMsg = false;
    /**
     * While paused, message 2 is ignored, so nothing is broadcast when the screen is not visible.
     */
    private boolean mIsPause = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 2:
                    // Every 2 clears the pending warning before scheduling a new one. If 2 arrives
                    // at 0 s and again at 20 s, the warning can appear at 50 s at the earliest.
                    mHandler.removeMessages(3);
                    if (mIsPause) return;
                    mReceiveMsg = true;
                    // Start broadcasting only once
                    if (!isQunfa) {
                        OtherDialog.showWaitVideoMsgDialog(WaitingVideoActivity.this,
                                mVideoMsgDialog, R.mipmap.icon_wait_video_msg_status_success,
                                getString(R.string.wait_video_start_search_str),
                                "", "#17D33A", 2);
                        isQunfa = true;
                        //改变状态并存入本地
                        UserSPManager.saveVlaueByKey("is_open_wait_video", "2");
                        mStartTv.setVisibility(View.GONE);
                        mStopVideoTv.setVisibility(View.VISIBLE);
                        qunfa();
                        AddLogUtil.addUp(WaitingVideoActivity.this, "auto_video_start_pv", "auto_video_start_uv");
                    }
                    // The 30-second warning is re-armed on every 2, including after the broadcast
                    // has been sent.
                    mHandler.sendEmptyMessageDelayed(3, 30 * 1000);
                    break;
                case 3:
                    mHandler.removeMessages(3);
                    OtherDialog.showWaitVideoMsgDialog(WaitingVideoActivity.this, mVideoMsgDialog,
                            R.mipmap.icon_wait_video_msg_status_warn,
                            getString(R.string.stop_search_msg_title_str), getString(R.string.wait_video_warn_content_str), "", 2);
                    break;
                case 4:
                    // A failure is shown, and the screen is reset, only if no 2 has arrived since
                    // the last reset.
                    if (!mReceiveMsg) {
                        OtherDialog.showWaitVideoMsgDialog(WaitingVideoActivity.this, mVideoMsgDialog,
                                R.mipmap.icon_wait_video_msg_status_fail,
                                getString(R.string.face_recognition_failed_string), "", "", 2);
                        stopCamera();
                    }
                    break;
                case 5:
                    // With three notices, successive ticks show indices 1, 2, 0, 1 and so on.
                    mCurrent++;
                    mBottomTextSwitcher.setText(mTextList.get(mCurrent % mTextList.size()));
                    // Each tick schedules the next one, so the ticker runs until its message 5 is
                    // removed.
                    mHandler.sendEmptyMessageDelayed(5, 10 * 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_anchor_match_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        machine = new CameraMachine(this, null, null);
        // mPermissionHelper is inherited from BaseActivity. It is created here so that bindData
        // can check camera permission.
        mPermissionHelper = new PermissionHelper(this);
        AddLogUtil.addUp(this, "auto_video_access_pv", "auto_video_access_uv");
    }

    @Override
    protected void initView() {
        mVideoView = findViewById(R.id.video_preview);
        mStartTv = findViewById(R.id.start_button);
        mBackView = findViewById(R.id.iv_back);
        mBottomTextSwitcher = findViewById(R.id.wait_video_bottom_tip_text);
        mBottomTextLayout = findViewById(R.id.wait_video_bottom_layout);
        mStopVideoTv = findViewById(R.id.wait_video_stop_tv);
        // The notice request is started while the views are being set up. Its reply fills the
        // ticker later, at any time.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
        // onPause drops the ticker's 5, so it is scheduled again once notices are loaded.
        if (!mTextList.isEmpty()) {
            // The old 5 is removed first, so only one ticker chain is ever pending.
            mHandler.removeMessages(5);
            mHandler.sendEmptyMessageDelayed(5, 10 * 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
        // These steps match stopCamera, except that "is_open_wait_video" is not written here and
        // the ticker is not rescheduled, which onResume does.
        mStartTv.setVisibility(View.VISIBLE);
        mStopVideoTv.setVisibility(View.GONE);
        mStartTv.setBackgroundResource(R.mipmap.wait_video_start_bg);
        mStartTv.setEnabled(true);
        // The server is told the user left every time the screen pauses, and not only when the
        // activity finishes.
        leaveWaitingVideo();
        mReceiveMsg = false;
        isQunfa = false;
        // Drops every pending message, including the ticker's 5, which onResume schedules again.
        mHandler.removeCallbacksAndMessages(null);
        CameraInterface.getInstance().stopCheckFace();
    }

    @Override
    protected void bindData() {
        // One dialog instance is reused by every OtherDialog call on this screen.
        mVideoMsgDialog = new Dialog(this, R.style.dialog);
        float screenWidth = AppRunData.getScreenWidth();
        float screenHeight = AppRunData.getScreenHeight();
        // The ratio is computed only while it is still 0, so a later bindData call keeps the first
        // value.
        if (screenProp == 0.0f) {
            screenProp = screenHeight / screenWidth;
        }
        // Without camera permission at this point the surface callback is added only once the
        // permission is granted from the prompt.
        if (mPermissionHelper.isGranted(this, Manifest.permission.CAMERA, 1)) {
            mVideoView.getHolder().addCallback(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop is bounded by both arrays, so a shorter grantResults cannot go out of range.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mVideoView.getHolder().addCallback(this);
                // A surface that already exists does not send surfaceCreated to a callback added
                // afterwards, so it is called directly to open the camera.
                if (mVideoView.getHolder().getSurface().isValid()) {
                    surfaceCreated(mVideoView.getHolder());
                }
            }
        }
    }

    @Override
    protected void setListener() {
        mStartTv.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mStopVideoTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_button:
                // The button is disabled so the face check cannot be started twice. stopCamera and
                // onPause enable it again.
                mStartTv.setEnabled(false);
                mStartTv.setBackgroundResource(R.mipmap.wait_video_starting_bg);
                OtherDialog.showWaitVideoMsgDialog(this, mVideoMsgDialog,
                        R.mipmap.icon_wait_video_msg_status_check,
                        getString(R.string.face_recognition_in_progress_string), "", "#17D33A", 1);
                // startCheckFace is called before checkFace receives the handler that will carry
                // the 2 and 4 results.
                CameraInterface.getInstance().startCheckFace();
                CameraInterface.getInstance().checkFace(mHandler);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.wait_video_stop_tv:
                // stopCamera runs before the stop dialog is shown, so the screen is already back
                // to idle when the dialog appears.
                stopCamera();
                OtherDialog.showWaitVideoMsgDialog(this, mVideoMsgDialog,
                        R.mipmap.icon_wait_video_msg_status_stop,
                        getString(R.string.search_stopped_string), "", "", 2);
                break;
        }
    }

    //群发消息
    private void qunfa() {
        // apiId "8087" sends the broadcast. The reply holds a JSON string under "result". A
        // non-zero retCode shows retMsg and closes the screen. Parse errors are printed and, like
        // network failures, return the screen to idle.
        final Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8087");
        OKManager.getInstance().sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    String result = json.getString("result");
                    // The response wraps a JSON object encoded as a string under "result", so it
                    // is parsed a second time.
                    JSONObject jsonObject = new JSONObject(result);
                    int retCode = jsonObject.getInt("retCode");
                    if (0 != retCode) {
                        ToastUtils.show(WaitingVideoActivity.this, jsonObject.getString("retMsg"));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopCamera();
                }
            }

            @Override
            public void onFailure(String e) {
                stopCamera();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // doOpenCamera runs off the UI thread, and cameraHasOpened, which this activity
        // implements, is called once it is done.
        new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().doOpenCamera(WaitingVideoActivity.this);
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the preview surface goes away, for example when the
        // activity is hidden.
        CameraInterface.getInstance().doDestroyCamera();
    }

    @Override
    public void cameraHasOpened() {
        // Permission is checked again here, so the preview starts only when camera access is still
        // granted.
        if (mPermissionHelper.isGranted(this, Manifest.permission.CAMERA, 1)) {
            // machine.swtich runs only when the selected camera is not the front-camera position,
            // and it runs before the preview starts.
            if (CameraInterface.getInstance().SELECTED_CAMERA != CameraInterface.getInstance().CAMERA_FRONT_POSITION) {
                machine.swtich(mVideoView.getHolder(), screenProp);
            }
            CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp);
        }
    }

    @Override
    public void finish() {
        // The leave request and the camera teardown run before super.finish. Because onPause also
        // calls leaveWaitingVideo, finishing usually sends the leave request twice.
        leaveWaitingVideo();
        CameraInterface.getInstance().stopCheckFace();
        CameraInterface.getInstance().doStopPreview();
        CameraInterface.getInstance().doDestroyCamera();
        super.finish();
    }

    // 离开等待视频页面
    private void leaveWaitingVideo() {
        // apiId "1339" is posted, and all three callbacks are empty, so the reply and any failure
        // are ignored.
        final Map<String, String> map = new TreeMap<>();
        map.put("apiId", "1339");
        OKManager.getInstance().sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {

            }

            @Override
            public void onFailure(String e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    // 等待视频页面底部跑马灯
    private void getData() {
        final Map<String, String> map = new TreeMap<>();
        // Requests the first page, with up to 20 notices.
        map.put("pageIndex", "1");
        map.put("pageSize", "20");
        OKManager.getInstance().sendStringByPostMethod(this, map, "/user/api/v1/queryAnchorNotice", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                // optString turns a numeric retCode into text, so both 0 and "0" count as success.
                if ("0".equals(json.optString("retCode"))) {
                    JSONObject body = json.optJSONObject("body");
                    if (null != body) {
                        JSONArray array = body.optJSONArray("list");
                        // An empty or missing list leaves the bottom layout hidden and schedules
                        // no ticker.
                        if (null != array && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                mTextList.add(array.optString(i));
                            }
                            mBottomTextLayout.setVisibility(View.VISIBLE);
                            // The factory must be installed before the first setText, because
                            // setText writes into the switcher's next child view, which the
                            // factory creates.
                            setBottomText();
                            // mCurrent is still 0 here, so the first notice is shown at once and
                            // the first 5 moves on to index 1.
                            mBottomTextSwitcher.setText(mTextList.get(mCurrent));
                            mHandler.sendEmptyMessageDelayed(5, 10 * 1000);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setBottomText() {
        mBottomTextSwitcher.setFactory(() -> {
            // ViewSwitcher.setFactory calls this twice, once for each child the switcher
            // alternates between, so both children get 13sp white centered text.
            TextView bottomTextView = new TextView(WaitingVideoActivity.this);
            bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            bottomTextView.setTextColor(Color.parseColor("#FFFFFF"));
            bottomTextView.setGravity(Gravity.CENTER);
            return bottomTextView;
        });
    }


    /**
     * Returns the screen to idle. It saves "1", shows the start button, tells the server the user
     * left, and clears pending messages other than the ticker and face checking.
     */
    private void stopCamera() {
        //改变状态并存入本地
        UserSPManager.saveVlaueByKey("is_open_wait_video", "1");
        mStartTv.setVisibility(View.VISIBLE);
        mStopVideoTv.setVisibility(View.GONE);
        mStartTv.setBackgroundResource(R.mipmap.wait_video_start_bg);
        mStartTv.setEnabled(true);
        leaveWaitingVideo();
        mReceiveMsg = false;
        isQunfa = false;
        // Every pending message is cleared, including 3 and the ticker's 5. The ticker is then
        // restarted only when there are notices to show.
        mHandler.removeCallbacksAndMessages(null);
        if (!mTextList.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(5, 10 * 1000);
        }
        // Face checking is stopped last, after the UI and flags are reset.
        CameraInterface.getInstance().stopCheckFace();
    }


}
