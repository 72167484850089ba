/*
 * Shows a daily task screen with a countdown to the next midnight, three task progress bars filled
 * from a server response, a rotating list of completion notices, and a help dialog for each task.
 * The base class lifecycle hooks split the work: initData creates the handler, initView computes
 * the remaining seconds and starts a one-second, self-rescheduling message loop that decrements
 * time and redraws the clock, and bindData requests the task data. The parsed TaskInfo is kept in
 * a field. The three task labels ignore clicks until it is set, then open one shared dialog whose
 * text is built from it. onDestroy clears pending messages and stops the flipper.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.sh.library.util.DateUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.TaskInfo;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class UserTaskActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_notice)
    LinearLayout mLlNotice;
    @BindView(R.id.vf_notice)
    ViewFlipper mVfNotice;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_free_video_task)
    TextView mTvFreeVideoTask;
    @BindView(R.id.pb_free_video)
    ProgressBar mPbFreeVideo;
    @BindView(R.id.tv_free_video_task_progress)
    TextView mTvFreeVideoTaskProgress;
    @BindView(R.id.tv_gift_task)
    TextView mTvGiftTask;
    @BindView(R.id.pb_gift)
    ProgressBar mPbGift;
    @BindView(R.id.tv_gift_task_progress)
    TextView mTvGiftTaskProgress;
    @BindView(R.id.tv_video_task)
    TextView mTvVideoTask;
    @BindView(R.id.pb_video)
    ProgressBar mPbVideo;
    @BindView(R.id.tv_video_task_progress)
    TextView mTvVideoTaskProgress;
    /**
     * Seconds left in the countdown. It is set once in initView and decremented by one on each
     * handler tick.
     */
    private long time;
    private MyHandler myHandler;
    /**
     * Null until the first response with retCode "0" parses a body; the task click handlers return
     * early while it is null.
     */
    private TaskInfo taskInfo;
    /**
     * Built on first use in showTaskDescriptionDialog and reused afterwards, together with
     * mTvTaskDescription.
     */
    private Dialog mTaskDescriptionDialog;
    private TextView mTvTaskDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before the base onCreate runs, so anything
        // that method calls can already use the bound fields.
        setContentView(R.layout.activity_user_task);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Must exist before initView runs, since initView posts the first countdown tick through
        // it.
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        // seconds left until the next midnight
        time = (DateUtil.utcToLocal(DateUtil.formatDate(new Date(System.currentTimeMillis() + 24 * 3600 * 1000), "yyyy-MM-dd") + " 00:00:00").getTime() - System.currentTimeMillis()) / 1000;
        // Splits time into zero-padded fields. For time 3725, seconds are 3725 % 60 = 5, shown as
        // "05"; minutes are (3725 - 3600) / 60 = 2, shown as "02"; hours are 1, shown as "01"; the
        // result is "01:02:05".
        String s = (time % 60) >= 10 ? (time % 60) + "" : "0" + (time % 60);
        String min = ((time - (time / 3600) * 3600) / 60) >= 10 ? ((time - (time / 3600) * 3600) / 60) + "" : "0" + ((time - (time / 3600) * 3600) / 60);
        String h = (time / 60 / 60) >= 10 ? "" + (time / 60 / 60) : "0" + (time / 60 / 60);
        mTvTime.setText(new StringBuilder(h).append(":").append(min).append(":").append(s));
        // Starts the countdown loop; each tick handled in disCatchHandlerMsg posts the next one.
        myHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void bindData() {
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_task_title));
        findViewById(R.id.cutLine).setVisibility(View.GONE);
        // The progress bars and notices are filled only inside the response callback of this
        // request.
        getTaskInfo();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.toBack).setOnClickListener(this);
        mTvFreeVideoTask.setOnClickListener(this);
        mTvGiftTask.setOnClickListener(this);
        mTvVideoTask.setOnClickListener(this);
    }

    private void getTaskInfo() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8901");
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                JSONObject jsonObj = result.optJSONObject("result");
                // Only retCode "0" counts as success; any other code shows retMsg as a toast and
                // leaves taskInfo unchanged.
                if ("0".equals(jsonObj.optString("retCode"))) {
                    taskInfo = JSON.parseObject(result.optString("body"), TaskInfo.class);
                    if (taskInfo != null) {
                        // Each count arrives as a string and is parsed to an int for the bar's max
                        // and progress. The label shows today's value in orange, then "/" and the
                        // total.
                        mPbFreeVideo.setMax(Integer.parseInt(taskInfo.getTotalFreeTimes()));
                        mPbFreeVideo.setProgress(Integer.parseInt(taskInfo.getTodayFreeTimes()));
                        mTvFreeVideoTaskProgress.setText(new SpannableStringBuilder().append(Html.fromHtml("<font color='#FF6100'>" + taskInfo.getTodayFreeTimes() + "</font>")).append("/").append(taskInfo.getTotalFreeTimes()));

                        mPbGift.setMax(Integer.parseInt(taskInfo.getTotalGift()));
                        mPbGift.setProgress(Integer.parseInt(taskInfo.getTodayGift()));
                        // Gift amounts are divided by 100 with integer division before display, so
                        // today 250 and total 1000 show as 2/10, while the bar still uses the raw
                        // values.
                        mTvGiftTaskProgress.setText(new SpannableStringBuilder().append(Html.fromHtml("<font color='#FF6100'>" + Integer.parseInt(taskInfo.getTodayGift()) / 100 + "</font>")).append("/").append(String.valueOf(Integer.parseInt(taskInfo.getTotalGift()) / 100)));

                        mPbVideo.setMax(Integer.parseInt(taskInfo.getTotalLength()));
                        mPbVideo.setProgress(Integer.parseInt(taskInfo.getTodayLength()));
                        // Call length is shown unscaled with a " min" suffix.
                        mTvVideoTaskProgress.setText(new SpannableStringBuilder().append(Html.fromHtml("<font color='#FF6100'>" + taskInfo.getTodayLength() + "</font>")).append("/").append(taskInfo.getTotalLength()).append(" min"));

                        // The notice strip is shown only when the completed list has at least one
                        // entry.
                        if (taskInfo.getMissionCompletedList() != null && !taskInfo.getMissionCompletedList().isEmpty()) {
                            mLlNotice.setVisibility(View.VISIBLE);
                            setNoticeInfo(taskInfo.getMissionCompletedList());
                        } else {
                            mLlNotice.setVisibility(View.GONE);
                        }

                    }
                } else {
                    ToastUtils.show(UserTaskActivity.this, jsonObj.optString("retMsg"));
                }
            }

            // Failures and completion are ignored, so a failed request leaves taskInfo null and
            // the task labels unresponsive.
            @Override
            public void onFailure(String rsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Adds one single-line, end-ellipsized TextView per item to the flipper and starts it cycling
     * through them every 6000 ms with the notice animations.
     */
    public void setNoticeInfo(List<String> items) {
        mVfNotice.setInAnimation(this, R.anim.notice_in);
        mVfNotice.setOutAnimation(this, R.anim.notice_out);
        mVfNotice.setFlipInterval(6000);
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(items.get(i));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(12f);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#381100"));
            mVfNotice.addView(textView);

        }
        mVfNotice.startFlipping();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toBack: {
                finish();
            }
            break;
            case R.id.tv_free_video_task: {
                // Task clicks do nothing until getTaskInfo has stored a parsed TaskInfo, because
                // the dialog text reads from it. The code "1", "2" or "3" picks the description.
                if (taskInfo == null) return;
                showTaskDescriptionDialog("1");
            }
            break;
            case R.id.tv_gift_task: {
                if (taskInfo == null) return;
                showTaskDescriptionDialog("2");
            }
            break;
            case R.id.tv_video_task: {
                if (taskInfo == null) return;
                showTaskDescriptionDialog("3");
            }
            break;
            // The close icon inside the help dialog has this activity as its listener, so its
            // click arrives here.
            case R.id.img_close: {
                mTaskDescriptionDialog.dismiss();
            }
            break;
        }
    }

    private void showTaskDescriptionDialog(String s) {
        // The dialog and its text view are built only on the first call; later calls only replace
        // the text.
        if (mTaskDescriptionDialog == null) {
            View view = View.inflate(this, R.layout.layout_task_help_dialog, null);
            mTvTaskDescription = (TextView) view.findViewById(R.id.tv_task_description);
            view.findViewById(R.id.img_close).setOnClickListener(this);
            mTaskDescriptionDialog = new Dialog(this, R.style.dialog);
            mTaskDescriptionDialog.setContentView(view);
            mTaskDescriptionDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = mTaskDescriptionDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        // Any code other than "1" or "2" falls through to the call-length text. Award values are
        // divided by 100, so a freeTimesAward of 500 shows as 5.
        if ("1".equals(s)) {
            mTvTaskDescription.setText(new StringBuilder("每天接听超过 ").append(taskInfo.getTotalFreeTimes()).append(" 个新用户的通话, 获得 ").append(Integer.parseInt(taskInfo.getFreeTimesAward()) / 100).append(" 个金币奖励!"));
        } else if ("2".equals(s)) {
            mTvTaskDescription.setText(new StringBuilder("每天获得超过 ").append(Integer.parseInt(taskInfo.getTotalGift()) / 100).append(" 金币的礼物， 将会获得 ").append(Integer.parseInt(taskInfo.getGiftAward()) / 100).append(" 金币奖励!"));
        } else {
            mTvTaskDescription.setText(new StringBuilder("每天通话超过 ").append(taskInfo.getTotalLength()).append(" 分钟, 将会获得 ").append(Integer.parseInt(taskInfo.getVideoAward()) / 100).append(" 金币奖励!"));
        }
        mTaskDescriptionDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message ends the countdown loop, which would otherwise keep
        // rescheduling itself.
        myHandler.removeCallbacksAndMessages(null);
        mVfNotice.stopFlipping();
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued delayed messages do
     * not keep a strong reference to the activity.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> weakReference;

        MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Forwards every message to the activity, which handles only what == 1.
            super.handleMessage(msg);
            ((UserTaskActivity) this.weakReference.get()).disCatchHandlerMsg(msg);
        }
    }

    void disCatchHandlerMsg(Message msg) {
        switch (msg.what) {
            case 1: {
                // The check uses the value before decrementing. From 1 the clock shows 00:00:00;
                // on the next tick time goes from 0 to -1 and is reset to 86400, shown as
                // 24:00:00.
                if (time-- <= 0) {
                    time = 24 * 3600;
                }
                String s = (time % 60) >= 10 ? (time % 60) + "" : "0" + (time % 60);
                String min = ((time - (time / 3600) * 3600) / 60) >= 10 ? ((time - (time / 3600) * 3600) / 60) + "" : "0" + ((time - (time / 3600) * 3600) / 60);
                String h = (time / 60 / 60) >= 10 ? "" + (time / 60 / 60) : "0" + (time / 60 / 60);
                mTvTime.setText(new StringBuilder(h).append(":").append(min).append(":").append(s));
                // Posts the next tick, keeping the one-second loop going until onDestroy removes
                // it.
                myHandler.sendEmptyMessageDelayed(1, 1000);
            }
            break;
        }
    }
}
