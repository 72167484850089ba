/*
 * Runs a one-to-one chat screen, with a message list fragment above and, except in the system
 * notification session, an input fragment below. initData reads the target from the intent,
 * creates the WangIM sender, and registers both the NIM incoming-message observer and a local
 * broadcast receiver; onDestroy unregisters both. Outgoing messages reach the list through the
 * NIMMsgCallBack methods, once when sending starts and again when the status is known, matched by
 * uuid. Profile data fetched in bindData fills in the title, the account type and the input
 * fragment's target. Taps on message rows are routed by item type to image viewing, paid
 * unlocking, voice playback, gifts, the profile or a web page.
 */
package com.sh.ylchat.ui.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.listener.MessageCallBack;
import com.sh.ylchat.listener.NIMMsgCallBack;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.model.User;
import com.sh.ylchat.ui.member.NewMemberActivity;
import com.sh.ylchat.ui.message.fragment.InputFragment;
import com.sh.ylchat.ui.message.fragment.MsgListFragment;
import com.sh.ylchat.ui.message.im.adapter.PrivateChatAdapter;
import com.sh.ylchat.ui.message.im.tools.NIMMsgTools;
import com.sh.ylchat.ui.message.im.tools.WangIM;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.ui.userinfo.activity.WatchVideoActivity;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.GiftDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.SystemPicAndCamera.SystemPictureAndCamera;
import com.sh.ylchat.utils.http.OKManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 单聊页面：上方 MsgListFragment 显示消息，下方 InputFragment 输入。
 * 通过 WangIM 发送（NIMMsgCallBack 回调发送中/结果），监听云信收到的本会话消息。
 * 系统消息会话（Constant.SYSTEM_OLD_ID）只读，不显示输入框。
 */
public class PrivateChatActivity extends BaseActivity implements View.OnClickListener, NIMMsgCallBack,
        InputFragment.SendPic, BecomeVipListener, PrivateChatAdapter.OnItemClickListener {

    //选择图片（客服会话发图）
    private static final int REQUEST_PICK_PHOTO = 3;

    /**
     * Peer account ID, also the NIM P2P session ID. Every session check, request and unread reset
     * in this class uses it.
     */
    private String targetId;
    private String name;
    /**
     * Passed to the gift dialog on every showGiftView call.
     */
    private String chatType;
    /**
     * Compared with "2" to allow gifts. If the intent leaves it empty, getTargetUser fills it from
     * the peer's identity.
     */
    private String accountType;

    private TextView mTvTitle;
    private WangIM wangIM;
    private MsgListFragment msgListFragment;
    private InputFragment inputFragment;
    private PrivateChatAdapter chatAdapter;
    /**
     * Stays null when the lookup fails or is skipped for the system and customer-service sessions.
     * showGiftView then falls back to name and an empty avatar.
     */
    private User targetUser;
    private GiftDialog mGiftDialog;
    /**
     * At most one player is kept, because playVoice releases the old one before creating the next.
     */
    private MediaPlayer mediaPlayer;
    private LoadingProgressDialog loadingDialog;

    /**
     * 触摸消息列表时收起键盘和图片面板
     */
    private BroadcastReceiver downReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // inputFragment is null in the system session and may not have its view yet, so both
            // are checked.
            if (inputFragment != null && inputFragment.getView() != null) {
                inputFragment.closeBroad();
            }
        }
    };

    /**
     * 收到本会话的新消息
     */
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null) {
                return;
            }
            boolean received = false;
            for (IMMessage message : messages) {
                // Messages from other sessions in the same batch are ignored. For example, a batch
                // with two messages from this peer and one from another account adds two rows.
                if (targetId.equals(message.getSessionId())) {
                    msgListFragment.onReceived(NIMMsgTools.getMsgItem(message));
                    received = true;
                }
            }
            // The unread count is cleared once per batch, and only if at least one message
            // belonged to this session.
            if (received) {
                NIMClient.getService(MsgService.class).clearUnreadCount(targetId, SessionTypeEnum.P2P);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_chat);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        name = intent.getStringExtra("name");
        // chatType gets "2" as the second argument of StringUtil.valueOf, the same value
        // ConversationListAdapter puts in the intent.
        chatType = StringUtil.valueOf(intent.getStringExtra("chatType"), "2");
        accountType = intent.getStringExtra("accountType");
        wangIM = new WangIM(this, SessionTypeEnum.P2P);
        // Created and dismissed at once so payMedia can show the same instance later.
        loadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading4));
        loadingDialog.dismiss();
        // Registered with true here and removed with false in onDestroy; the two calls must stay
        // paired.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within the app.
        ContextCompat.registerReceiver(this, downReceiver, new IntentFilter(MessageCallBack.MESSAGE_DOWN), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mTvTitle = findViewById(R.id.tv_chat_title);
        if (Constant.SYSTEM_OLD_ID.equals(targetId)) {
            mTvTitle.setText(getString(R.string.string_notification));
            findViewById(R.id.iv_chat_user).setVisibility(View.GONE);
        } else {
            // Falls back to the raw ID when no name came with the intent; getTargetUser may
            // replace it with the nickname later.
            mTvTitle.setText(StringUtil.isEmpty(name) ? targetId : name);
        }

        // 消息列表
        msgListFragment = new MsgListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        msgListFragment.setArguments(bundle);
        chatAdapter = new PrivateChatAdapter(this, null);
        chatAdapter.setOnItemClickListener(this);
        msgListFragment.setAdapter(chatAdapter);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_list, msgListFragment).commitAllowingStateLoss();

        // 输入框，系统消息不能回复
        if (Constant.SYSTEM_OLD_ID.equals(targetId)) {
            findViewById(R.id.fl_chat_input).setVisibility(View.GONE);
        } else {
            // Created only for sessions that allow replies, so inputFragment stays null for the
            // system session and every later use checks for null.
            inputFragment = InputFragment.newInstace(targetId, getSupportFragmentManager(), R.id.fl_chat_input);
            // The input fragment gets the sender at once. getTargetUser passes it again, together
            // with the peer profile, once that arrives.
            inputFragment.setTargetUser(wangIM);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_chat_back).setOnClickListener(this);
        findViewById(R.id.iv_chat_user).setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // The system session and both customer-service IDs get no profile lookup, so name,
        // accountType and targetUser stay as the intent left them.
        if (!Constant.SYSTEM_OLD_ID.equals(targetId) && !Constant.KE_FU_OLD_ID.equals(targetId) && !Constant.KE_FU_ID.equals(targetId)) {
            getTargetUser();
        }
    }

    /**
     * 对方资料：昵称、头像（发送消息时带上）和是否可视频
     */
    private void getTargetUser() {
        Map<String, String> params = new TreeMap<>();
        params.put("toUserId", targetId);
        params.put("rtWallet", "false");
        params.put("rtVip", "false");
        params.put("rtRelation", "false");
        params.put("rtStatus", "false");
        params.put("rtAnchorVideo", "false");
        manager.sendStringByPostMethod(this, params, "/user/api/v1/1068", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if ("0".equals(jsonObject.optString("retCode"))) {
                        targetUser = JSON.parseObject(jsonObject.getString("body"), User.class);
                        if (targetUser == null) {
                            return;
                        }
                        // An account type passed in the intent takes priority over the profile's
                        // identity.
                        if (StringUtil.isEmpty(accountType)) {
                            accountType = targetUser.getIdentity();
                        }
                        // A name from the intent is kept. The nickname fills in only when no name
                        // was given, and it then replaces the ID shown in the title.
                        if (StringUtil.isEmpty(name) && !StringUtil.isEmpty(targetUser.getNickname())) {
                            name = targetUser.getNickname();
                            mTvTitle.setText(name);
                        }
                        if (inputFragment != null) {
                            inputFragment.setTargetUser(targetUser, wangIM);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, and the screen keeps working with the intent data alone.
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 正在聊天的对象：新消息不计未读
        UserSPManager.saveVlaueByKey("chatingId", targetId);
        // Also tells the NIM SDK which session is open. onPause resets it to none and clears the
        // stored ID, so these calls stay paired across resume and pause.
        NIMClient.getService(MsgService.class).setChattingAccount(targetId, SessionTypeEnum.P2P);
        // Clears unread messages that arrived while the screen was in the background or before it
        // opened.
        NIMClient.getService(MsgService.class).clearUnreadCount(targetId, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserSPManager.clearVlaueByKey("chatingId");
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        unregisterReceiver(downReceiver);
        // Releases any voice clip still loaded or playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_back:
                finish();
                break;
            case R.id.iv_chat_user:
                ActivityStartUtils.startHost(this, targetId);
                break;
            default:
                break;
        }
    }

    /**
     * 发送中：先显示在列表里
     */
    @Override
    public void onSending(IMMessage msg) {
        // The outgoing message appears in the list before its send result is known.
        msgListFragment.onReceived(NIMMsgTools.getMsgItem(msg));
    }

    /**
     * 发送结果：更新该消息的发送状态
     */
    @Override
    public void onSendSuccess(IMMessage msg) {
        // Only a successful send is broadcast, so the conversation list can show it as the latest
        // message; a failed status still updates the row below.
        if (msg.getStatus() == MsgStatusEnum.success) {
            // 会话列表显示自己刚发的消息
            sendBroadcast(new Intent(MessageCallBack.MSG_PRIVATE_ONRECEIVED_ACTION1).putExtra("msgItem", NIMMsgTools.getMsgItem(msg)));
        }
        // Finds the row that onSending added by its message uuid and rewrites its status as the
        // numeric value of the NIM status enum. If no row matches, the message is appended
        // instead, so it still shows up once.
        for (MsgItem item : chatAdapter.mDatas) {
            if (msg.getUuid().equals(item.getuId())) {
                item.setSentStatus(String.valueOf(msg.getStatus().getValue()));
                chatAdapter.notifyDataSetChanged();
                return;
            }
        }
        msgListFragment.onReceived(NIMMsgTools.getMsgItem(msg));
    }

    /**
     * 客服会话发送图片：从相册选择
     */
    @Override
    public void sendPic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            String path = new SystemPictureAndCamera(this).getFilePath(data);
            // A path that cannot be resolved, or one that points to a missing file, only shows a
            // toast.
            if (StringUtil.isEmpty(path) || !new File(path).exists()) {
                ToastUtils.show(this, "错误的图片格式");
                return;
            }
            wangIM.sendImageMsg(new File(path), null, targetId);
        }
    }

    @Override
    public void onItemClick(View convertView, int position, MsgItem msgItem) {
        // Item types are grouped by shared handling: 2 and 5 open media, 3 and 6 play voice, 7
        // through 11 open the gift dialog, 12 opens the peer's profile and 16 opens a web page.
        switch (msgItem.getItemType()) {
            case 2:
            case 5:
                clickImage(msgItem);
                break;
            case 3:
            case 6:
                playVoice(msgItem.getVoiceUri());
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                showGiftView();
                break;
            case 12:
                ActivityStartUtils.startHost(this, targetId);
                break;
            case 16:
                // Type 16 rows without a URL do nothing. The message content becomes the page
                // title.
                if (!StringUtil.isEmpty(msgItem.getUrl())) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", msgItem.getUrl());
                    intent.putExtra("title", msgItem.getContent());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 没有翻译服务，长按不做处理
     */
    @Override
    public void onTranslation(View convertView, int position, MsgItem msgItem) {
    }

    /**
     * 图片/视频：普通用户收到的付费内容未解锁时先付费解锁，否则查看
     */
    private void clickImage(MsgItem msgItem) {
        String goodsType = msgItem.getGoodsType();
        // Payment is required only when all four conditions hold: goodsType is "1" or "2",
        // showType is not "1", the stored accountType is "1", and the goodsId is not in the
        // "private_chat_list" unlock list. For example, goodsType "2", showType "0" and
        // accountType "1", with the goodsId already in the list, skips payment and opens the video
        // player.
        boolean isGoods = "1".equals(goodsType) || "2".equals(goodsType);
        List<String> unlocked = UserSPManager.getStringListVlaueByKey("private_chat_list");
        if (isGoods && !"1".equals(msgItem.getShowType()) && "1".equals(UserSPManager.getVlaueByKey("accountType"))
                && (unlocked == null || !unlocked.contains(msgItem.getGoodsId()))) {
            payMedia(msgItem);
            return;
        }
        // goodsType "2" plays the URL as video. Anything else, including images that are not for
        // sale, opens the remote image full screen.
        if ("2".equals(goodsType)) {
            WatchVideoActivity.start(this, msgItem.getUrl());
        } else {
            Intent intent = new Intent(this, ShowBigImageActivity.class);
            intent.putExtra("photoUrl", msgItem.getRemoteUri());
            intent.putExtra("picRatio", "1");
            startActivity(intent);
        }
    }

    /**
     * 私聊付费内容解锁，金币不足去充值
     */
    private void payMedia(final MsgItem msgItem) {
        Map<String, String> params = new WeakHashMap<>();
        params.put("id", msgItem.getGoodsId());
        params.put("toUserId", targetId);
        loadingDialog.show();
        manager.sendStringByPostMethod(this, params, "/trade/api/v1/1029", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dismissLoading();
                String retCode = jsonObject.optString("retCode");
                // On success the goodsId is appended to the stored unlock list, so the next tap on
                // this item passes the check in clickImage. notifyDataSetChanged lets rows redraw
                // with the new list.
                if ("0".equals(retCode)) {
                    List<String> list = UserSPManager.getStringListVlaueByKey("private_chat_list");
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(msgItem.getGoodsId());
                    UserSPManager.saveStringListVlaueByKey("private_chat_list", list);
                    chatAdapter.notifyDataSetChanged();
                } else if ("-969".equals(retCode) || "-917".equals(retCode)) {
                    showRechargeView("sl007-1");
                } else {
                    ToastUtils.show(PrivateChatActivity.this, jsonObject.optString("retMsg"));
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void dismissLoading() {
        // Skipped while finishing; onDestroy does the final dismiss.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    private void playVoice(String uri) {
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        try {
            // Releasing the previous player first means a new clip stops whatever was playing.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(uri);
            // prepareAsync loads without blocking the calling thread, and the clip starts once
            // preparation completes.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBecomeVipView(String behaviorCode) {
        startActivity(new Intent(this, NewMemberActivity.class).putExtra("eventType", behaviorCode));
    }

    /**
     * 给主播送礼物
     */
    @Override
    public void showGiftView() {
        // Gifts are offered only when accountType is "2"; other account types get no dialog.
        if (!"2".equals(accountType)) {
            return;
        }
        // The dialog and its anchor data are built once, on first use, so a nickname fetched later
        // does not change an existing dialog.
        if (mGiftDialog == null) {
            Map<String, String> map = new WeakHashMap<>();
            map.put("anchorId", targetId);
            map.put("nick", targetUser != null ? targetUser.getNickname() : name);
            map.put("avatarUrl", targetUser != null ? targetUser.getAvatarUrl() : "");
            map.put("apiId", "8139");
            // As with the other loading dialogs, it is created and dismissed at once before being
            // handed to GiftDialog.
            LoadingProgressDialog lp = LoadingProgressDialog.show(this, getString(R.string.loading1));
            lp.dismiss();
            mGiftDialog = new GiftDialog(this, lp, map, null).setIvGetGoods(null, null);
        }
        // chatType is reapplied each time the dialog opens.
        mGiftDialog.setChatType(chatType);
        mGiftDialog.getDialog().show();
    }

    @Override
    public void showRechargeView(String behaviorCode) {
        startActivity(new Intent(this, RechargeActivity.class).putExtra("eventType", behaviorCode));
    }

    /**
     * 聊天页的视频/语音通话由 InputFragment 自己发起
     */
    @Override
    public void callVideo(String anchorId, String callType) {
    }
}
