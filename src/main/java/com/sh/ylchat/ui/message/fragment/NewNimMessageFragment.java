/*
 * Shows the app's IM conversation list in a ListView, with a fixed header row for system
 * notifications when the system account is not the first loaded conversation. A single Handler
 * runs the UI work. It opens the long-press popup and refreshes the select-all icon on codes sent
 * from the adapter, reloads after a delay, and performs deletions staggered 50 ms apart that
 * finish by closing the progress dialog and notifying the host. Broadcasts from elsewhere in the
 * app update or insert a single conversation, clear an unread count, or force a full reload. The
 * host activity is expected to implement DeleteMessageListener, because it is called directly on
 * many paths.
 */
package com.sh.ylchat.ui.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.ConverModel;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.message.im.adapter.ConversationListAdapter;
import com.sh.ylchat.ui.message.im.tools.NIMMsgTools;
import com.sh.ylchat.ui.message.im.tools.WangIM;
import com.sh.ylchat.utils.ComparatorUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 消息主页面
 */
public class NewNimMessageFragment extends BasePage implements View.OnClickListener {
    private ListView message;
    /**
     * Backing rows for the adapter. It is passed to the adapter's constructor, then cleared,
     * refilled and handed over again through setList on each reload.
     */
    private List<ConverModel> msgList = new ArrayList<>();
    private SmartRefreshLayout refreshLayoutMsg;
    private ConversationListAdapter msgAdapter;
    private TextView mHeadCatName, mHeadLastMsg, mHeadIvPoint;
    private View mHeadView;
    private MyReceiver mReceiver;
    private LinearLayout mLlDeleteMessage;
    private ImageView mImgSelect;
    private DeleteMessageListener deleteMessageListener;
    private Animation inAnimation, outAnimation;
    private LoadingProgressDialog lp;
    private View view;
    private PopupWindow popWindow;
    /**
     * Last result of getConversationList. While it is empty, setViewVisible schedules a reload
     * instead of only redrawing.
     */
    private List<ConverModel> converModels = new ArrayList<>();
    /**
     * Counts code-5 deletions finished in the current batch, and goes back to 0 when the batch
     * completes.
     */
    private int nimMsgcount = 0;
    /**
     * Codes 1 and 4 are never sent from this class; the handler is passed to the adapter so the
     * adapter can post them back. Code 2 comes from setViewVisible and code 5 from the batch
     * delete.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message message) {
            switch (message.what) {
                case 1://选项
                    // Drops any queued duplicates, so a burst of long-press signals opens the
                    // popup only once.
                    mHandler.removeMessages(1);
                    // The obj carries the row view that the popup is anchored to.
                    View v_view = (View) message.obj;
                    initPopWindow(v_view);
                    break;
                case 2://刷新消息列表
                    getConversationsList();
                    break;
                case 4:
                    mHandler.removeMessages(4);
                    // Compares the selected ids with the rows: 3 selected out of 3 rows shows the
                    // checked icon, and 2 out of 3 shows the unchecked one.
                    if (msgAdapter.nimTargetIds.size() == msgAdapter.mDatas.size()) {
                        msgAdapter.isAllSelect = true;
                        mImgSelect.setImageResource(R.mipmap.icon_delete_message_select);
                    } else {
                        msgAdapter.isAllSelect = false;
                        mImgSelect.setImageResource(R.mipmap.icon_deletemessage_unselect);
                    }
                    break;
                case 5:
                    // One message per selected id, queued by tv_delete; each removes the
                    // conversation and its messages from the IM store, then removes the adapter
                    // row.
                    String targetId = (String) message.obj;
                    WangIM.deleteConversation(targetId);
                    WangIM.clearMessage(targetId);
                    nimMsgcount++;
                    msgAdapter.deleteById(targetId);
                    // With 3 ids queued at 0, 50 and 100 ms, the third message raises the count to
                    // 3. That closes the dialog, clears the selection and notifies the host once
                    // for the whole batch.
                    if (nimMsgcount >= msgAdapter.nimTargetIds.size()) {
                        nimMsgcount = 0;
                        lp.dismiss();
                        msgAdapter.nimTargetIds.clear();
                        deleteMessageListener.deleteMessageSuccess();
                        // When no rows remain, edit mode ends and the bottom bar slides out; the
                        // out-animation listener then hides it.
                        if (msgAdapter.mDatas.isEmpty()) {
                            msgAdapter.isEditConversation = false;
                            msgAdapter.isAllSelect = false;
                            mImgSelect.setImageResource(R.mipmap.icon_deletemessage_unselect);
                            mLlDeleteMessage.startAnimation(outAnimation);
                        }
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The listener is only assigned when the host implements the interface; otherwise it stays
        // null.
        if (context instanceof DeleteMessageListener) {
            deleteMessageListener = (DeleteMessageListener) context;
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_new_message, container, false);
        return view;
    }

    @Override
    public void bindViews(View view) {
        mImgSelect = view.findViewById(R.id.img_select);
        mLlDeleteMessage = view.findViewById(R.id.ll_delete_message);
        refreshLayoutMsg = view.findViewById(R.id.refreshLayout_message);
        message = view.findViewById(R.id.lv_Message);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_all_select).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        // The header is inflated once and then added or removed as a ListView header on each
        // reload, never rebuilt.
        mHeadView = View.inflate(getContext(), R.layout.message_layout, null);
        mHeadView.findViewById(R.id.rlItem).setOnClickListener(this);
        mHeadIvPoint = mHeadView.findViewById(R.id.iv_point);
        mHeadCatName = mHeadView.findViewById(R.id.tv_message_item);
        mHeadLastMsg = mHeadView.findViewById(R.id.tv_messageContent_item);
        // The 10000 argument is a fallback delay in milliseconds. The load callback calls
        // finishRefresh earlier, as soon as data arrives.
        refreshLayoutMsg.setOnRefreshListener((refreshLayout) -> {
            refreshLayout.resetNoMoreData();
            getConversationsList();
            refreshLayout.finishRefresh(10000);
        });
    }

    @Override
    protected void initData() {
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("com.sh.kkchat.private_unreadmessagecount");
        intentFilter.addAction("com.sh.kkchat.clearmessage");
        intentFilter.addAction("com.sh.kkchat.private_unreadmessagecount1");
        intentFilter.addAction("com.jiaoyou.overseas.delete_msg");
        // Registered on the activity and unregistered in onDestroyView. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent from within the app.
        ContextCompat.registerReceiver(requireActivity(), mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.notice_in);//加载动画
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.notice_out);//加载动画
        // Hides the bar after it slides out so it no longer takes space. The tv_batch case pairs
        // the in-animation with setting the bar VISIBLE.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {//动画结束后，将布局改为隐藏
                mLlDeleteMessage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The adapter gets the handler and the ListView so it can post codes 1 and 4 back to this
        // fragment.
        msgAdapter = new ConversationListAdapter(getContext(), msgList, mHandler, message);
        message.setAdapter(msgAdapter);
    }

    /**
     * 获取会话列表
     */
    private void getConversationsList() {
        // Resets the adapter flag before loading. The host is notified both before the request and
        // after the list is applied.
        msgAdapter.isChangeSystemMsgSendTime = false;
        deleteMessageListener.deleteMessageSuccess();
        WangIM.getConversationList(getContext(), converModels1 -> {
            converModels = converModels1;
            msgList.clear();
            refreshLayoutMsg.finishRefresh();
            msgList.addAll(converModels);
            if (msgList != null && msgList.size() > 0) {
                // Reads the first entry as delivered, before sortConversation reorders the list.
                // If that entry is the system account, it already has its own row, so the header
                // is taken out.
                if (Constant.SYSTEM_OLD_ID.equals(msgAdapter.getFinalId(msgList.get(0)))) {
                    message.removeHeaderView(mHeadView);
                } else {
                    mHeadLastMsg.setText(getResources().getString(R.string.string_profile_application_notice));
                    mHeadCatName.setText(getResources().getString(R.string.string_notification));
                    mHeadIvPoint.setVisibility(View.GONE);
                    // Removing before adding keeps the header from being attached twice on
                    // repeated reloads.
                    message.removeHeaderView(mHeadView);
                    message.addHeaderView(mHeadView);
                }
            } else {
                mHeadLastMsg.setText(getResources().getString(R.string.string_profile_application_notice));
                mHeadCatName.setText(getResources().getString(R.string.string_notification));
                mHeadIvPoint.setVisibility(View.GONE);
                message.removeHeaderView(mHeadView);
                message.addHeaderView(mHeadView);
            }
            ComparatorUtils.sortConversation(msgList);
            msgAdapter.setList(msgList);
            deleteMessageListener.deleteMessageSuccess();
        });
    }


    /**
     * Hiding the page leaves edit mode and clears the selection. Showing it with nothing loaded
     * reloads after 500 ms through code 2; otherwise it only redraws the rows.
     */
    public void setViewVisible(boolean isVisible) {
        if (msgAdapter != null) {
            msgAdapter.setVisible(isVisible);
        }
        if (!isVisible && mLlDeleteMessage != null) {
            mLlDeleteMessage.setVisibility(View.GONE);
            msgAdapter.isEditConversation = false;
            msgAdapter.isAllSelect = false;
            msgAdapter.resetData();
            mImgSelect.setImageResource(R.mipmap.icon_deletemessage_unselect);
        } else if (isVisible && converModels.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(2, 500);
        } else if (isVisible && msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves edit mode, clears the selection, slides the bar out and tells the host that
            // editing ended.
            case R.id.tv_cancel:
                msgAdapter.isEditConversation = false;
                msgAdapter.isAllSelect = false;
                msgAdapter.resetData();
                mLlDeleteMessage.startAnimation(outAnimation);
                deleteMessageListener.deleteMessage(false);
                break;
            case R.id.ll_all_select:
                // Toggles select-all: the first tap selects every row, the next clears them all
                // and restores the unchecked icon.
                if (msgAdapter.isAllSelect) {
                    mImgSelect.setImageResource(R.mipmap.icon_deletemessage_unselect);
                    msgAdapter.isAllSelect = false;
                    msgAdapter.resetData();
                } else {
                    mImgSelect.setImageResource(R.mipmap.icon_delete_message_select);
                    msgAdapter.allSelectData();
                    msgAdapter.setAllSelect(true);
                }
                break;
            case R.id.tv_delete:
                // An empty selection only shows a toast; no dialog opens and nothing is queued.
                if (msgAdapter.nimTargetIds.isEmpty()) {
                    ToastUtils.show(getContext(), getString(R.string.msg_choose_error_tip));
                    return;
                }
                lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading12), false);
                // Schedules one code-5 message per id, i times 50 ms apart, so the handler
                // processes the deletions one after another and counts them to detect the end of
                // the batch.
                for (int i = 0; i < msgAdapter.nimTargetIds.size(); i++) {
                    Message message1 = Message.obtain();
                    message1.what = 5;
                    message1.obj = msgAdapter.nimTargetIds.get(i);
                    mHandler.sendMessageDelayed(message1, i * 50);
                }
                break;
            // Comes from the popup: it shows the bottom bar with its slide-in animation, switches
            // the adapter into multi-select mode and tells the host.
            case R.id.tv_batch:
                mLlDeleteMessage.setVisibility(View.VISIBLE);
                mLlDeleteMessage.startAnimation(inAnimation);
                msgAdapter.setEditConversation(true);
                popWindow.dismiss();
                deleteMessageListener.deleteMessage(true);
                break;
            // Deletes the single conversation whose id the adapter stored as targetUserId, with no
            // progress dialog.
            case R.id.tv_delete_conversation:
                WangIM.clearMessage(msgAdapter.targetUserId);
                WangIM.deleteConversation(msgAdapter.targetUserId);
                msgAdapter.deleteById(msgAdapter.targetUserId);
                deleteMessageListener.deleteMessageSuccess();
                popWindow.dismiss();
                break;
            // Opens the system account chat with chatType "2".
            case R.id.rlItem://点击系统消息
                Intent intent = new Intent(getContext(), PrivateChatActivity.class);
                intent.putExtra("targetId", Constant.SYSTEM_OLD_ID);
                intent.putExtra("chatType", "2");
                getContext().startActivity(intent);
                // Zeroes the unread count only when the system conversation occupies the first
                // row.
                if (!msgList.isEmpty() && Constant.SYSTEM_OLD_ID.equals(msgAdapter.getFinalId(msgList.get(0)))) {
                    msgList.get(0).setUnreadMessageCount(0);
                    msgAdapter.notifyDataSetChanged();
                }
                msgAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * The popup and its view are built on first use and reused after that. Each dismissal clears
     * the adapter's long-press flag and tells the host the popup state has ended.
     */
    private void initPopWindow(View v_view) {
        if (popWindow == null) {
            view = View.inflate(getContext(), R.layout.layout_message_delete, null);
            view.findViewById(R.id.tv_delete_conversation).setOnClickListener(this);//删除会话
            view.findViewById(R.id.tv_batch).setOnClickListener(this);
            popWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            popWindow.setTouchable(true);
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // popup close it.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setOutsideTouchable(true);
            popWindow.setOnDismissListener(() -> {
                msgAdapter.setIsLongClick(false);
                deleteMessageListener.deleteMessage(false);
            });
        }
        deleteMessageListener.deleteMessage(true);
        // Measuring with 0 means both specs are unspecified, so the popup view is sized to its
        // content.
        view.measure(0, 0);
        int[] location = new int[2];
        v_view.getLocationOnScreen(location);
        // Places the popup three quarters across and a quarter down the anchor row. For example,
        // an anchor at (100, 500) measuring 400 by 120 puts the popup at (400, 530).
        popWindow.showAtLocation(v_view, Gravity.NO_GRAVITY, location[0] + 3 * v_view.getMeasuredWidth() / 4, location[1] + v_view.getMeasuredHeight() / 4);
    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Discards pending messages, including queued deletions and delayed reloads, so none of
        // them runs against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * The boolean argument reports whether the edit or popup state starts or ends.
     * deleteMessageSuccess follows each change to the list.
     */
    public interface DeleteMessageListener {
        public void deleteMessage(boolean isDelete);

        public void deleteMessageSuccess();
    }

    /**
     * The first two actions carry a serialized MsgItem for one conversation. The other actions
     * either clear an unread count or trigger a full reload.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("com.sh.kkchat.private_unreadmessagecount".equals(action) || "com.sh.kkchat.private_unreadmessagecount1".equals(action)) {//接收会话未读消息
                    MsgItem msgItem = (MsgItem) intent.getSerializableExtra("msgItem");
                    // An item with type -1, or any item received while the stored checkStatus is
                    // "1", is deleted from the IM store and never shown.
                    if (msgItem.getItemType() == -1 || "1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {//被删除了
                        WangIM.deleteMessage(msgItem.getImMessage());
                        return;
                    }
                    // When the adapter does not update an existing row in place, the conversation
                    // is looked up and inserted as a new row.
                    if (msgAdapter != null && !msgAdapter.updateConvers(msgItem)) {
                        String finalId = ConversationListAdapter.getFinalId1(msgItem);
                        if (Constant.SYSTEM_OLD_ID.equals(finalId)) {
                            msgAdapter.isChangeSystemMsgSendTime = false;
                        }
                        // Looks up the recent P2P contact for the id; if none exists, nothing is
                        // inserted.
                        RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(finalId, SessionTypeEnum.P2P);
                        if (recentContact == null) {
                            return;
                        } else {
                            ConverModel converModel = NIMMsgTools.getConverModel(getContext(), recentContact);
                            if (msgAdapter == null) {
                                return;
                            }
                            // When a system row is kept at the top of a non-empty list, other
                            // users are inserted at position 1 so the system row stays first.
                            if (msgAdapter.isHaveSystemUser && !Constant.SYSTEM_OLD_ID.equals(finalId) && !msgAdapter.mDatas.isEmpty()) {//任意一个用户
                                msgAdapter.addItem(1, converModel);
                            } else {//系统消息
                                if (Constant.SYSTEM_OLD_ID.equals(finalId)) {
                                    // The system conversation now gets a real row, so the
                                    // placeholder header is removed before the row is inserted at
                                    // position 0.
                                    message.removeHeaderView(mHeadView);
                                }
                                msgAdapter.addItem(0, converModel);
                            }
                        }
                    }
                } else if ("com.sh.kkchat.clearmessage".equals(action)) {//清除未读消息角标
                    // Clears the unread count in the IM service for the P2P conversation with this
                    // id.
                    String id = intent.getStringExtra("id");
                    NIMClient.getService(MsgService.class).clearUnreadCount(id, SessionTypeEnum.P2P);
                } else if ("com.jiaoyou.overseas.delete_msg".equals(action)) {
                    // Reloads the whole list instead of patching single rows.
                    getConversationsList();
                }
            }
        }
    }
}
