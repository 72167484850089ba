/*
 * Shows one moment, chosen by the MOMENT_ID intent extra, with its author, text, media, counters
 * and comment list, and lets the user act on it. A delayed Handler message starts two POST
 * requests at the same time. getUiInfo parses the details into the shared info field and
 * setInfoForUi draws them. getTalkInfo parses talksData and rebuilds the comment adapter, and on
 * success lp closes only after both replies are in. Click handlers send follow, like, comment,
 * delete and other requests through the same Func4 callback shape, then patch the affected views
 * in place. On leaving, info, or an isDel flag after deletion, goes back to the caller under
 * RESULT_DYNAMIC_INFO.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.DynamicTalkAdapter;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.ui.userinfo.activity.HostInfoActivity;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.ninegrid.GridImageLoader;
import com.sh.ylchat.widget.ninegrid.NineGridView;
import com.sh.ylchat.widget.ninegrid.NineGridViewAdapter;
import com.sh.ylchat.widget.ninegrid.PhotoBrowseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the header views, so onClick dispatches on the view
 * id.
 */
public class DynamicInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgPhoto, imgUserAva, ivBack, ivJb, ivRight;
    private TextView tvUserName, tvUserAge, tvAddAttention,
            tvStateContent, tvStateMsg, tvLikeState, tvCommentState, tvShangState;
    private NineGridView gridView;
    private RelativeLayout rlVideo;
    private ImageView ivVideo, imgVideoAnchor, imgVoiceAnchor;

    private RecyclerView rvRewardList;
    private TextView tvVipTalk;
    private RecyclerView rvVipTalkList, rvZanList;
    private TextView tvZan, talkFooter;
    /**
     * Progress dialog used by every request; each callback dismisses it only while the activity is
     * not finishing, and cancelMomentLike replaces it with a fresh instance.
     */
    private LoadingProgressDialog lp;
    /**
     * Read from the MOMENT_ID extra in bindData and sent by the details, comment-list, deletion,
     * juBao and cancel-like requests; toZan and toTalkLoad send info.getMomentId() instead.
     */
    private String momentId;
    /**
     * Replaced as a whole by resolveTalkInfo on each comment reload; the reply and item click
     * callbacks index into it by position.
     */
    private List<DynamicInfo.TalkList> talksData;
    /**
     * Both dialogs are built on first use and then reused, so later calls only show or dismiss
     * them.
     */
    private Dialog juBaoDialog, talkDialog;
    private EditText etTalk;
    /**
     * Set after the first comment list is bound and never cleared; getUiInfo reads it to decide
     * whether it may close lp.
     */
    private boolean loadTalk;
    private LinearLayout llZan;
    /**
     * Null until the details reply parses; onClick, the like toggle and the comment calls read it,
     * and it is returned to the caller on exit.
     */
    private DynamicInfo info;
    /**
     * Sent as the type field of every new comment.
     */
    private String commentType;//1非免费2免费

    /**
     * True when the moment's userId equals the saved userId; computed in setInfoForUi.
     */
    private boolean isMyDyNamic;
    /**
     * Result code for both exits: the back paths put info in the result Intent, and a successful
     * deletion puts isDel true instead.
     */
    public static final int RESULT_DYNAMIC_INFO = 8;
    public static final String MOMENT_ID = "momentId";
    /**
     * From the infoCanClick extra, defaulting to true; false makes the author avatar ignore
     * clicks.
     */
    private boolean infoCanClick;

    /**
     * initView looks up views with findViewById, so the layout has to be installed before that
     * hook runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mImgPhoto = findViewById(R.id.img_photo);
        imgUserAva = findViewById(R.id.img_user_ava);
        ivBack = findViewById(R.id.iv_back);
        ivJb = findViewById(R.id.iv_jb);
        ivRight = findViewById(R.id.iv_right);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserAge = findViewById(R.id.tv_user_age);
        imgVideoAnchor = findViewById(R.id.img_video_anchor);
        imgVoiceAnchor = findViewById(R.id.img_voice_anchor);
        tvAddAttention = findViewById(R.id.tv_add_attention);
        tvStateContent = findViewById(R.id.tv_state_content);
        tvStateMsg = findViewById(R.id.tv_state_msg);
        llZan = findViewById(R.id.ll_zan);
        tvLikeState = findViewById(R.id.tv_like_state);
        tvCommentState = findViewById(R.id.tv_comment_state);
        tvShangState = findViewById(R.id.tv_shang_state);
        gridView = findViewById(R.id.grid_view);
        rlVideo = findViewById(R.id.rl_video);
        ivVideo = findViewById(R.id.iv_video);
        rvRewardList = findViewById(R.id.rv_reward_list);
        tvVipTalk = findViewById(R.id.tv_vip_talk);
        rvVipTalkList = findViewById(R.id.rv_vip_talk_list);
        rvZanList = findViewById(R.id.rv_zan_list);
        tvZan = findViewById(R.id.tv_zan);

        // The reward counter stays hidden, although setInfoForUi still writes its text and it
        // keeps a click listener.
        tvShangState.setVisibility(View.GONE);

        // The loader is set through a static method on NineGridView, before setInfoForUi gives the
        // grid an adapter.
        NineGridView.setImageLoader(new GridImageLoader());

        rvRewardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // With nested scrolling off, the comment list moves with the outer NestedScrollView rather
        // than scrolling by itself.
        rvVipTalkList.setNestedScrollingEnabled(false);
        rvVipTalkList.setLayoutManager(new LinearLayoutManager(this));

        /**
         * 禁止ScrollView自动滚动到底部
         */
        disableAutoScrollToBottom(findViewById(R.id.sv));

        // Only a saved value of exactly "1" keeps type "1"; a missing, empty or other value gives
        // "2". The -69 reply in toTalkLoad saves "1" under this key, so later openings of the
        // screen start with type "1".
        commentType = UserSPManager.getVlaueByKey("VIDEO_COMMENT_PAYMENT_DIALOG");
        if (!TextUtils.isEmpty(commentType) && "1".equals(commentType)) {
            commentType = "1";
        } else {
            commentType = "2";
        }
    }

    /**
     * With FOCUS_BEFORE_DESCENDANTS and the scroll view itself focusable, it takes focus ahead of
     * its children, so a child such as the comment list does not grab focus and pull the view down
     * to it when it lays out.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void disableAutoScrollToBottom(NestedScrollView scrollView) {
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        // Taking focus on each touch keeps it on the scroll view; returning false leaves the touch
        // to normal scrolling.
        scrollView.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            return false;
        });
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        tvCommentState.setOnClickListener(this);
        tvLikeState.setOnClickListener(this);
        tvShangState.setOnClickListener(this);
        tvAddAttention.setOnClickListener(this);
        ivJb.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        imgUserAva.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_ava:
                // The avatar does nothing before details load, when disabled by the extra, for the
                // Constant.KE_FU_ID account, or when isAnonymity is "1".
                if (info == null || !infoCanClick) {
                    return;
                }
                if (Constant.KE_FU_ID.equals(info.getUserId())) {
                    return;
                }
                if ("1".equals(info.getIsAnonymity())) {
                    return;
                }
                Intent intent;
                // A saved profile_page of "new_page" sends every user to HostInfoActivity;
                // otherwise only the current user's own id opens HostInfoActivity and anyone else
                // opens UserInfoActivity.
                if ("new_page".equals(UserSPManager.getVlaueByKey("profile_page"))) {
                    intent = new Intent(this, HostInfoActivity.class);
                } else if (info.getUserId().equals(UserSPManager.getVlaueByKey("userId"))) {
                    intent = new Intent(this, HostInfoActivity.class);
                } else {
                    intent = new Intent(this, UserInfoActivity.class);
                }
                intent.putExtra("hostId", info.getUserId());
                intent.putExtra("from", "dynamicToVideo");
                startActivity(intent);
                break;
            case R.id.iv_back:
                // Handing info back lets the caller pick up like and comment counts changed on
                // this screen; onBackPressed does the same.
                Intent intent1 = new Intent();
                intent1.putExtra("info", info);
                setResult(RESULT_DYNAMIC_INFO, intent1);
                finish();
                break;
            case R.id.iv_jb:
                showJuBaoDiaglog();
                break;
            case R.id.iv_right:
                showDelDynamicDialog();
                break;
            case R.id.tv_add_attention:
                // A moment by the current user only shows a toast, even when the button is
                // visible.
                if (info.getUserId().equals(UserSPManager.getVlaueByKey("userId"))) {
                    ToastUtils.show(DynamicInfoActivity.this, "自己不能关注自己哦");
                    return;
                }
                // Selected means the button shows string_add_attention with its icon, so a click
                // then calls aboutAttention; unselected calls cancelAttention. Each request flips
                // the state on success.
                if (tvAddAttention.isSelected()) {
                    aboutAttention();
                } else {
                    cancelAttention();
                }
                break;
            case R.id.tv_like_state:
                // Only a stored "true" counts as already liked; with info still null the call goes
                // to toZan, which returns at once.
                if (info != null && "true".equals(info.getMoment_is_like())) {
                    cancelMomentLike();
                } else {
                    toZan();
                }
                break;
            case R.id.tv_comment_state:
                // Position -1 marks a new top-level comment, so toTalkLoad sends no toUserId or
                // commentId, and the empty ids keep the delete branch of showDialogForTalk from
                // firing.
                showDialogForTalk(getString(R.string.string_input_state_hint), -1, "", "", "");
                break;
        }
    }

    /**
     * The first call builds the dialog through OtherDialog.showReporteDialog with three option
     * labels; later calls show it when hidden and dismiss it when showing. The cancel button
     * dismisses, and any other button in the listener calls toJuBao.
     */
    private void showJuBaoDiaglog() {
        if (juBaoDialog == null) {
            juBaoDialog = new Dialog(this, R.style.dialog);
            OtherDialog.showReporteDialog(this, juBaoDialog, v -> {
                if (v.getId() == R.id.btn_reporte_cancle) {
                    juBaoDialog.dismiss();
                } else {
                    toJuBao();
                }
            }, new String[]{getString(R.string.string_porn), getString(R.string.string_violence), getString(R.string.nrtc_setting_other)});
        } else if (!juBaoDialog.isShowing()) {
            juBaoDialog.show();
        } else {
            juBaoDialog.dismiss();
        }
    }

    /**
     * Posts apiId 8146 with momentId. Any parsed reply toasts retMsg and closes juBaoDialog
     * whatever its retCode; an unparseable reply only closes lp through onFinish.
     */
    private void toJuBao() {
        lp.setMessage(getString(R.string.loading5));
        lp.show();
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8146");
        map.put("momentId", momentId);
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                    juBaoDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent();
        intent1.putExtra("info", info);
        setResult(RESULT_DYNAMIC_INFO, intent1);
        finish();
    }

    /**
     * Confirming calls toDelDynamic; cancelling just closes the AlertDialog.
     */
    private void showDelDynamicDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.string_delete_dynamic))
                .setPositiveButton(getString(R.string.string_personal_sure), (dialog, which) -> toDelDynamic())
                .setNegativeButton(getString(R.string.string_cancel), (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Posts apiId 8117 with momentId; only retCode 0 ends the activity, and any other code leaves
     * the screen open with a toast.
     */
    private void toDelDynamic() {
        lp.setMessage(getString(R.string.loading12));
        lp.show();
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8117");
        map.put("momentId", momentId);
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    // On success the result carries isDel true instead of info, so the caller can
                    // drop the moment from its list.
                    if (object.getInt("retCode") == 0) {
                        ToastUtils.show(DynamicInfoActivity.this, getString(R.string.delete_success));
                        Intent intent1 = new Intent();
                        intent1.putExtra("isDel", true);
                        setResult(RESULT_DYNAMIC_INFO, intent1);
                        finish();
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Posts toUserIds to the 1810702 path. On retCode 0 it shows string_add_attentioned, removes
     * the icon and clears the selected state so the next click calls cancelAttention; a non-zero
     * code only toasts retMsg.
     */
    private void aboutAttention() {
        lp.setMessage(getString(R.string.loading5));
        lp.show();
        Map<String, String> map = new TreeMap<>();
        map.put("toUserIds", info.getUserId());
        manager.sendStringByPostMethod(this, map, "/user/calling/1810702", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    if (object.getInt("retCode") == 0) {
                        tvAddAttention.setText(getString(R.string.string_add_attentioned));
                        tvAddAttention.setCompoundDrawables(null, null, null, null);
                        tvAddAttention.setSelected(false);
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Mirror of aboutAttention on the 1810703 path, sent under the key toUserId. Success restores
     * the icon and the selected state, which is the same layout setInfoForUi uses for any
     * attentionStatus other than "0".
     */
    private void cancelAttention() {
        lp.setMessage(getString(R.string.loading5));
        lp.show();
        Map<String, String> map = new TreeMap<>();
        map.put("toUserId", info.getUserId());
        manager.sendStringByPostMethod(this, map, "/user/calling/1810703", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    if (object.getInt("retCode") == 0) {
                        tvAddAttention.setText(getString(R.string.string_add_attention));
                        Drawable drawable = getResources().getDrawable(R.mipmap.btn_add_attention);
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // must be set here or the icon takes no space.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                        tvAddAttention.setCompoundDrawables(drawable, null, null, null);
                        tvAddAttention.setSelected(true);
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Posts apiId 8114. On retCode 0 it marks info as liked, adds one to the stored count and
     * shows it; lp closes on success, through onFailure on a non-zero code, or through onFinish on
     * a parse error.
     */
    private void toZan() {
        if (info == null || info.getMomentId() == null) {
            return;
        }
        lp.setMessage(getString(R.string.loading13));
        lp.show();
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8114");
        map.put("momentId", info.getMomentId());
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    if (object.getInt("retCode") == 0) {
                        tvLikeState.setSelected(true);
                        tvLikeState.setSelected(true);
                        info.setMoment_is_like("true");

                        // Integer.valueOf gives an Integer, the + 1 is done as a number, and only
                        // then + "" turns it back into text: "5" becomes 6 and then "6". A
                        // non-numeric count throws and lands in the catch.
                        info.setMoment_like_count(Integer.valueOf(info.getMoment_like_count()) + 1 + "");
                        tvLikeState.setText(info.getMoment_like_count());

                        if (lp != null && !isFinishing()) {
                            lp.dismiss();
                        }
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    private int outTalkId = -2;//-2为初始值，-1为发表评论，其他为所回复评论的位置

    /**
     * Opens either a delete confirmation or the comment input. hint is the input placeholder,
     * outTalkIdNew is -1 for a new comment or the outer comment's position for a reply, toUserId
     * and commentId are sent with replies, and applyCommentId names a reply to delete.
     */
    private void showDialogForTalk(String hint, final int outTalkIdNew, String toUserId, String commentId, String applyCommentId) {
        //点击我自己评论的条目，就可以删除评论
        if (!TextUtils.isEmpty(toUserId) && toUserId.equals(UserSPManager.getVlaueByKey("userId"))) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.string_delete_comments))
                    .setPositiveButton(getString(R.string.string_yes), (dialog, which) -> {
                        // Deleting a nested reply removes applyCommentId; a top-level comment
                        // passes "" there, so its commentId is removed.
                        if (TextUtils.isEmpty(applyCommentId)) {
                            toDelTalk(commentId);
                        } else {
                            toDelTalk(applyCommentId);
                        }
                    }).setNegativeButton(getString(R.string.string_no), (dialog, which) -> dialog.dismiss()).show();
            return;
        }
        // The input dialog and its EditText are created once, and the EditText returned by
        // OtherDialog is kept for later openings.
        if (talkDialog == null) {
            talkDialog = new Dialog(this, R.style.dialog);
            etTalk = OtherDialog.getEditDialog(this, talkDialog);
        }
        if (!talkDialog.isShowing()) {
            etTalk.setHint(hint);
            // The draft is cleared only when the target changes, so closing and reopening for the
            // same comment keeps the typed text. Example: outTalkId -1 then a reply at position 3
            // clears it, and a second reply at 3 keeps it.
            if (outTalkIdNew != outTalkId) {
                etTalk.setText("");
                outTalkId = outTalkIdNew;
            }
            // The listener is replaced on every opening so that it captures the toUserId and
            // commentId of this call rather than an earlier one.
            etTalk.setOnKeyListener((v, keyCode, event) -> {
                // Only the key-up of Enter submits; other keys and the key-down return false and
                // reach the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String contentTalk = etTalk.getText().toString().trim();
                    if (TextUtils.isEmpty(contentTalk)) {
                        ToastUtils.show(DynamicInfoActivity.this, "评论内容不能为空");
                        return true;
                    }
                    // When Utils.verificationWord returns true for the text, the comment is not
                    // sent and a string_failed toast shows.
                    if (Utils.verificationWord(contentTalk)) {
                        ToastUtils.show(DynamicInfoActivity.this, getString(R.string.string_failed));
                        return true;
                    }
                    toTalkLoad(contentTalk, toUserId, commentId);
                    return true;
                }
                return false;
            });
            talkDialog.show();
        } else {
            talkDialog.dismiss();
        }
    }

    /**
     * Posts apiId 8124 with the given id. On retCode 0 it lowers the stored comment count by one,
     * updates both comment labels and reloads the list through getTalkInfo.
     */
    private void toDelTalk(final String commentId) {
        lp.setMessage(getString(R.string.loading12));
        lp.show();
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8124");
        map.put("commentId", commentId);
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    if (object.getInt("retCode") == 0) {
                        ToastUtils.show(DynamicInfoActivity.this, getString(R.string.delete_success));
                        lp.setMessage(getString(R.string.xlistview_header_hint_loading));
                        // The count is kept as text, so it is parsed, lowered and turned back: "3"
                        // becomes "2". A non-numeric count throws, and the catch closes lp.
                        info.setMoment_comment_count((Integer.parseInt(info.getMoment_comment_count()) - 1) + "");
                        tvVipTalk.setText(getString(R.string.string_dynamic_vip_talk) + "（" + info.getMoment_comment_count() + "）");
                        tvCommentState.setText(info.getMoment_comment_count() + "");
                        getTalkInfo();
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Posts the comment to the 1006 path with momentId, the text and commentType. The retry in the
     * -69 branch calls this method again with the same arguments.
     */
    private void toTalkLoad(final String contentTalk, String toUserId, String commentId) {
        if (info == null || info.getMomentId() == null) {
            return;
        }
        lp.setMessage(getString(R.string.loading13));
        lp.show();
        Map<String, String> map = new WeakHashMap<>();
        map.put("momentId", info.getMomentId());
        map.put("content", contentTalk);
        map.put("type", commentType);
        // Every value other than -1 is a reply position, so toUserId and commentId are added only
        // for replies.
        if (outTalkId != -1) {
            map.put("toUserId", toUserId);
            map.put("commentId", commentId);
        }
        manager.sendStringByPostMethod(this, map, "/user/api/v1/1006", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                try {
                    // This reply carries retCode at the top level, unlike the other handlers here,
                    // which read it from a nested result string.
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        etTalk.setText("");
                        talkDialog.dismiss();
                        // On success the loading dialog stays up with a loading message.
                        // getTalkInfo closes it when the refreshed list arrives.
                        lp.setMessage(getString(R.string.xlistview_header_hint_loading));
                        // "3" becomes "4"; tvVipTalk is set here even when it was left unset at
                        // zero comments in setInfoForUi.
                        info.setMoment_comment_count((Integer.parseInt(info.getMoment_comment_count()) + 1) + "");
                        tvVipTalk.setText(getString(R.string.string_dynamic_vip_talk) + "（" + info.getMoment_comment_count() + "）");
                        tvCommentState.setText(info.getMoment_comment_count() + "");
                        getTalkInfo();
                    } else if (retCode == -69) {
                        commentType = "1";
                        UserSPManager.saveVlaueByKey("VIDEO_COMMENT_PAYMENT_DIALOG", "1");
                        onFailure(null);
                        AlertMsgDialog.showDialog(DynamicInfoActivity.this, "", getString(R.string.string_video_comment_pay),
                                getString(R.string.string_personal_sure), new AlertMsgDialog.CallBack() {
                                    @Override
                                    public void onConfirm() {
                                        toTalkLoad(contentTalk, toUserId, commentId);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    } else if (retCode == 917) {
                        // Shows string_to_recharge and closes lp; the input dialog and its draft
                        // stay open.
                        ToastUtils.show(DynamicInfoActivity.this, getString(R.string.string_to_recharge));
                        onFailure(null);
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, result.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The third argument to LoadingProgressDialog.show is passed as true; the dialog stays up
        // through the first two requests until the checks on loadTalk and info close it.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3), true);
        infoCanClick = getIntent().getBooleanExtra("infoCanClick", true);
    }

    @Override
    protected void bindData() {
        momentId = getIntent().getStringExtra(MOMENT_ID);
        // Message 1 runs after 200 ms; the Handler then starts both loads.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Handles only what 1 and returns false for all messages.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            if (msg.what == 1) {
                // Removing any other pending message 1 keeps the pair of loads from running twice
                // for one delayed post.
                mHandler.removeMessages(1);
                getUiInfo();
                getTalkInfo();
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Clearing the queue after super.onDestroy stops a still-pending message 1 from starting
        // requests for a destroyed activity.
        super.onDestroy();
        // 移除未处理的消息
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts apiId 8120 with momentId and, on retCode 0, rebuilds the whole comment list. It runs
     * at start-up and again after each comment is added or deleted.
     */
    private void getTalkInfo() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8120");
        map.put("momentId", momentId);
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    if (object.getInt("retCode") == 0) {
                        resolveTalkInfo(result);
                        // A new adapter is built for each reload instead of refreshing the old
                        // one, so the listeners below are attached again each time.
                        DynamicTalkAdapter talkAdapter = new DynamicTalkAdapter(rvVipTalkList, talksData, DynamicInfoActivity.this, new DynamicTalkAdapter.OnChildItemCilckLiseter() {
                            @Override
                            public void onChildCilck(int outPosition, int position) {
                                // For a nested reply, outPosition selects the outer comment and
                                // position the reply inside it. The reply goes to the reply's
                                // author under the outer comment's commentId, and applyCommentId
                                // lets that author delete it.
                                DynamicInfo.TalkList talkList = talksData.get(outPosition);
                                DynamicInfo.TalkList.ApplyListBean inBean = talkList.getApplyList().get(position);
                                showDialogForTalk(getString(R.string.string_reply) + inBean.getApplyUserName() + "：",
                                        outPosition, inBean.getApplyUserId() + "", talkList.getCommentId() + "",inBean.getApplyCommentId());
                            }

                            @Override
                            public void onHearCilck(String hearId) {
                                // Avatar taps in the list open a profile only when the saved
                                // accountType is "2".
                                if (!"2".equals(UserSPManager.getVlaueByKey("accountType")))
                                    return;

                                Intent intent;
                                if ("new_page".equals(UserSPManager.getVlaueByKey("profile_page"))) {
                                    intent = new Intent(DynamicInfoActivity.this, HostInfoActivity.class);
                                } else if (hearId.equals(UserSPManager.getVlaueByKey("userId"))) {
                                    intent = new Intent(DynamicInfoActivity.this, HostInfoActivity.class);
                                } else {
                                    intent = new Intent(DynamicInfoActivity.this, UserInfoActivity.class);
                                }
                                intent.putExtra("hostId", hearId);
                                intent.putExtra("from", "dynamicToVideo");
                                startActivity(intent);
                            }
                        });
                        rvVipTalkList.setAdapter(talkAdapter);
                        // The footer view is created only once, on the first load, and is
                        // attached to each new adapter. talkFooterSetting updates its text.
                        if (talkFooter == null) {
                            talkFooter = new TextView(DynamicInfoActivity.this);
                            talkFooter.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                    RecyclerView.LayoutParams.WRAP_CONTENT));
                            talkFooter.setPadding(20, 20, 20, 20);
                            talkFooter.setGravity(Gravity.CENTER);
                        }
                        // A view can have only one parent, so the footer is detached from the
                        // previous adapter's container before it is added to the new one.
                        if (talkFooter.getParent() != null) {
                            ((ViewGroup) talkFooter.getParent()).removeView(talkFooter);
                        }
                        talkAdapter.addFooterView(talkFooter);
                        talkFooterSetting();
                        setTalkListListener(talkAdapter);
                        loadTalk = true;
                        // This closes the loading dialog only if the details request has finished.
                        // Otherwise getUiInfo closes it when it arrives.
                        if (info != null && loadTalk) {
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                        }
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * A tap on an outer comment starts a reply to its author; its own position becomes outTalkId,
     * and no applyCommentId is passed.
     */
    private void setTalkListListener(DynamicTalkAdapter talkAdapter) {
        talkAdapter.setOnItemClickListener((adapter, view, position) -> {
            DynamicInfo.TalkList talkList = talksData.get(position);
            showDialogForTalk(getString(R.string.string_reply) + talkList.getName() + "：", position, talkList.getUserId() + "", talkList.getCommentId() + "", "");
        });
    }

    /**
     * A null or empty list shows string_talk_null in the footer; one or more comments show
     * string_talk_not_more.
     */
    private void talkFooterSetting() {
        if (talksData != null && talksData.size() > 0) {
            talkFooter.setText(R.string.string_talk_not_more);
        } else {
            talkFooter.setText(R.string.string_talk_null);
        }
    }

    /**
     * The list is read from the top-level items field, not from the nested result object the
     * callers check, and Gson maps each element to a TalkList.
     */
    private void resolveTalkInfo(JSONObject result) throws JSONException {
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<List<DynamicInfo.TalkList>>() {
        }.getType();
        String data = result.getString("items");
        talksData = gson.fromJson(data, type);
    }

    /**
     * Posts apiId 8116 with momentId and, on retCode 0, parses the body into info and draws it.
     * Any failure closes lp even if the comment list is still loading.
     */
    private void getUiInfo() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8116");
        map.put("momentId", momentId);
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    if (object.getInt("retCode") == 0) {
                        resolveDynamicInfo(result);
                        setInfoForUi();
                        // Details and comments load in parallel and either may land first. Each
                        // callback closes the loading dialog only when the other's data is already
                        // in (loadTalk here, a loaded info in getTalkInfo).
                        if (loadTalk) {
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                        }
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Draws info into the header views. It returns at once when info is null, and it rewrites
     * every view it touches so that it can run after each details load.
     */
    private void setInfoForUi() {
        if (info == null)
            return;
        ImageLoadUtil.loadCirImage(info.getAvatarUrl(), imgUserAva, 0); //用户头像
        tvUserName.setText(info.getName());//用户名
        tvUserAge.setText(info.getAge());
        // Any sex other than "0", including "", puts the age label in its selected state.
        tvUserAge.setSelected(!"0".equals(info.getSex()));

        String role = info.getRole();
        // "A" shows both badges. optString in resolveDynamicInfo turns a missing role into "".
        // Any other value leaves the badges as the layout has them.
        if ("A".equals(role)) {
            imgVideoAnchor.setVisibility(View.VISIBLE);
            imgVoiceAnchor.setVisibility(View.VISIBLE);
        } else if ("B".equals(role)) {
            imgVideoAnchor.setVisibility(View.VISIBLE);
            imgVoiceAnchor.setVisibility(View.GONE);
        } else if ("C".equals(role)) {
            imgVideoAnchor.setVisibility(View.GONE);
            imgVoiceAnchor.setVisibility(View.VISIBLE);
        }

        tvAddAttention.setVisibility(View.VISIBLE);
        // "0" gives string_add_attentioned with no icon and unselected state; any other value,
        // including "", gives string_add_attention with the icon and selected state.
        if ("0".equals(info.getAttentionStatus())) {//已关注
            tvAddAttention.setText(getString(R.string.string_add_attentioned));
            tvAddAttention.setCompoundDrawables(null, null, null, null);
            tvAddAttention.setSelected(false);
        } else {
            tvAddAttention.setText(getString(R.string.string_add_attention));
            Drawable drawable = getResources().getDrawable(R.mipmap.btn_add_attention);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            tvAddAttention.setCompoundDrawables(drawable, null, null, null);
            tvAddAttention.setSelected(true);
        }

        String content = info.getContent();
        if (TextUtils.isEmpty(content)) {
            tvStateContent.setVisibility(View.GONE);
        } else {
            tvStateContent.setVisibility(View.VISIBLE);
            tvStateContent.setText(content);
        }

        // moment_type "1" shows the video block, "2" shows the photos, and anything else hides
        // both.
        String momentType = info.getMoment_type();
        if ("1".equals(momentType)) {
            rlVideo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams paramsV = (LinearLayout.LayoutParams) rlVideo.getLayoutParams();
            // Integer division happens before the multiply, so the width is first rounded down to
            // a multiple of 9: 1080 gives 120 × 16 = 1920, and 1000 gives 111 × 16 = 1776.
            paramsV.height = AppRunData.getScreenWidth() / 9 * 16;
            ivVideo.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            // The cover is loaded from index 1; a click plays index 0 only when it is non-empty.
            ImageLoadUtil.loadImage(info.getVideoInfo().get(1), ivVideo);
            rlVideo.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(info.getVideoInfo().get(0))) {
                    WatchVideoActivity.start(this, info.getVideoInfo().get(0));
                }
            });
        } else if ("2".equals(momentType)) {
            gridView.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
            ArrayList<String> list = new ArrayList<>();
            // The photo URLs are flattened into a plain string list, used both by the single image
            // and by the grid.
            for (DynamicInfo.PhotoUrlsBean photoUrlsBean : info.getPhotoUrls()) {
                list.add(photoUrlsBean.getPhotoUrl());
            }
            // A single photo is shown full-size in mImgPhoto instead of the grid; zero or two or
            // more photos go to the grid.
            if (list.size() == 1) {
                gridView.setVisibility(View.GONE);
                mImgPhoto.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(list.get(0), mImgPhoto);
                mImgPhoto.setOnClickListener(v -> {
                    PhotoBrowseActivity.startWithElement(this, list, 0, null);
                });
            } else {
                gridView.setVisibility(View.VISIBLE);
                mImgPhoto.setVisibility(View.GONE);
                NineGridViewAdapter adapter = new NineGridViewAdapter(this, list) {
                    @Override
                    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, ArrayList<String> imageUrlList) {
                        PhotoBrowseActivity.startWithElement(DynamicInfoActivity.this, imageUrlList, index, null);
                    }
                };
                gridView.setAdapter(adapter);
            }
        } else {
            rlVideo.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }

        // Shows the short form of the creation time, three spaces, the view count and the
        // string_read label.
        tvStateMsg.setText(TimeUtil.getShortTime(info.getCreatedAt()) + "   " + info.getMoment_view_count() + " "+ getString(R.string.string_read));
        if ("true".equals(info.getMoment_is_like())) {
            tvLikeState.setSelected(true);
        } else {
            tvLikeState.setSelected(false);
        }
        tvLikeState.setText(info.getMoment_like_count());
        tvCommentState.setText(info.getMoment_comment_count() + "");
        tvShangState.setText(info.getMoment_gift_count() + getString(R.string.string_people_give_reward));
        // tvVipTalk is updated only above zero; with no comments it keeps its layout text. A
        // non-numeric count throws, and the caller's catch closes lp.
        if (Integer.parseInt(info.getMoment_comment_count()) > 0) {
            tvVipTalk.setText(getString(R.string.string_dynamic_vip_talk) + "（" + info.getMoment_comment_count() + "）");
        }

        // An author viewing their own moment gets the delete icon and the like panel, while anyone
        // else gets the juBao icon.
        isMyDyNamic = info.getUserId().equals(UserSPManager.getVlaueByKey("userId"));
        if (isMyDyNamic) {
            tvAddAttention.setVisibility(View.GONE);
            ivJb.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            llZan.setVisibility(View.VISIBLE);
            rvZanList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ZanListAdapter zanListAdapter = new ZanListAdapter(rvZanList, info.getLikeUserLists());
            rvZanList.setAdapter(zanListAdapter);
            tvZan.setText(info.getMoment_like_count() + getString(R.string.string_likes));

            // The whole panel opens DynamicOtherListActivity with the like users already parsed
            // from the details.
            llZan.setOnClickListener(v -> {
                DynamicOtherListActivity.start(this, momentId, info.getLikeUserLists());
            });
            // A count of exactly "0" hides the panel again.
            if ("0".equals(info.getMoment_like_count())) {
                llZan.setVisibility(View.GONE);
            }
        } else {
            tvAddAttention.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
            ivJb.setVisibility(View.VISIBLE);
            llZan.setVisibility(View.GONE);
        }
        // This check runs after the ownership branch and sets the follow button for every case:
        // accountType "2" hides it, and any other value shows it, own moments included.
        if ("2".equals(UserSPManager.getVlaueByKey("accountType")))
            tvAddAttention.setVisibility(View.GONE);
        else
            tvAddAttention.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new DynamicInfo from the top-level body string. optString turns a missing field
     * into "", so later checks compare against strings. info is assigned first, so if a later step
     * throws, info keeps the fields set so far and setInfoForUi does not run.
     */
    private void resolveDynamicInfo(JSONObject result) throws JSONException {
        JSONObject body = new JSONObject(result.getString("body"));
        info = new DynamicInfo();
        info.setAge(body.optString("age"));
        info.setAttentionStatus(body.optString("attentionStatus"));
        info.setAvatarUrl(body.optString("avatarUrl"));
        info.setContent(body.optString("content"));
        info.setCreatedAt(body.optString("createTime"));
        info.setRole(body.optString("role"));
        info.setSex(body.optString("sex"));
        info.setMoment_gift_count(body.optString("moment_gift_count"));
        info.setMoment_like_count(body.optString("moment_like_count"));
        info.setMomentId(body.optString("momentId"));
        info.setUserId(body.optString("userId"));
        info.setMoment_comment_count(body.optString("moment_comment_count"));
        // When the body has no name key, the nickname value is stored as the name.
        info.setName(body.has("name") ? body.optString("name") : body.optString("nickname"));
        info.setMoment_type(body.optString("moment_type"));
        info.setMoment_is_like(body.optString("moment_is_like"));
        info.setMoment_view_count(body.optString("moment_view_count"));
        info.setMoment_media_url(body.optString("moment_media_url"));
        info.setIsVip(body.optString("isVip"));
        info.setIsAnonymity(body.optString("isAnonymity"));
        if ("2".equals(info.getMoment_type())) {//1是视频，2是图片
            ArrayList<DynamicInfo.PhotoUrlsBean> photoUrlsBeans = new ArrayList<>();
            // moment_media_url holds JSON-array text, parsed a second time here; for photos each
            // element is an object with createdAt, photoId and photoUrl.
            JSONArray urls = new JSONArray(info.getMoment_media_url());
            for (int i = 0; i < urls.length(); i++) {
                JSONObject object = new JSONObject(urls.get(i).toString());
                DynamicInfo.PhotoUrlsBean photoUrlsBean = new DynamicInfo.PhotoUrlsBean();
                photoUrlsBean.setCreatedAt(object.optString("createdAt"));
                photoUrlsBean.setPhotoId(object.optInt("photoId"));
                photoUrlsBean.setPhotoUrl(object.optString("photoUrl"));
                photoUrlsBeans.add(photoUrlsBean);
            }
            info.setPhotoUrls(photoUrlsBeans);
        } else if ("1".equals(info.getMoment_type())) {//视频分为封面和播放链接，顺序0播放，1封面
            ArrayList<String> photoUrlsBeans = new ArrayList<>();
            JSONArray urls = new JSONArray(info.getMoment_media_url());
            for (int i = 0; i < urls.length(); i++) {
                photoUrlsBeans.add(urls.getString(i));
            }
            info.setVideoInfo(photoUrlsBeans);
        }

        // getJSONArray throws when moment_like_users is missing, so a body without it fails the
        // whole details load.
        JSONArray jsonArray = body.getJSONArray("moment_like_users");
        ArrayList<DynamicInfo.LikeUserList> likeUserLists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = new JSONObject(jsonArray.get(i).toString());
            DynamicInfo.LikeUserList likeUserList = new DynamicInfo.LikeUserList();
            likeUserList.setAge(object.optString("age"));
            likeUserList.setAvatarUrl(object.optString("avatarUrl"));
            likeUserList.setBirthday(object.optString("birthday"));
            likeUserList.setCityName(object.optString("cityName"));
            likeUserList.setIsVip(object.optString("isVip"));
            likeUserList.setName(object.optString("name"));
            likeUserList.setSex(object.optString("sex"));
            likeUserList.setUserId(object.optString("userId"));
            likeUserLists.add(likeUserList);
        }
        info.setLikeUserLists(likeUserLists);
    }

    /**
     * Binds each like user's avatar as a circular image in item_img_hear; used only on the
     * author's own moment.
     */
    private class ZanListAdapter extends BaseQuickAdapter<DynamicInfo.LikeUserList, BaseViewHolder> {

        ZanListAdapter(RecyclerView rvList, List<DynamicInfo.LikeUserList> data) {
            super(rvList, R.layout.item_img_hear, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, DynamicInfo.LikeUserList item, int position, boolean isScrolling) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_hear);
            ImageLoadUtil.loadCirImage(item.getAvatarUrl(), imageView, 0);
        }
    }

    /**
     * Posts apiId 1233 with momentId through OKManager.getInstance(). On retCode 0 it clears the
     * liked state and lowers the count; a non-zero code only toasts retMsg.
     */
    private void cancelMomentLike() {
        lp = LoadingProgressDialog.show(this, getString(R.string.loading4));
        Map<String, String> map = new WeakHashMap<>();
        map.put("momentId", momentId);
        map.put("apiId", "1233");
        OKManager.getInstance().sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result.getString("result"));
                    if (object.getInt("retCode") == 0) {
                        info.setMoment_is_like("false");
                        // The text count is parsed, lowered and turned back: "6" becomes "5".
                        info.setMoment_like_count((Integer.parseInt(info.getMoment_like_count()) - 1) + "");
                        tvLikeState.setText(info.getMoment_like_count());
                        tvLikeState.setSelected(false);
                    } else {
                        ToastUtils.show(DynamicInfoActivity.this, object.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

}
