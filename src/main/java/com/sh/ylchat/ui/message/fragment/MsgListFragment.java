/*
 * Shows a one-to-one chat history in a ListView, loading older messages from the NIM message
 * service in pages of up to 20 and adding live messages through onReceived. onViewCreated binds
 * the views and listeners first; onActivityCreated then reads targetId, attaches the adapter and
 * loads the first page, so the list view exists before data arrives. The adapter is the shared
 * state: its first item anchors each next query, and one custom message in it is flagged through
 * setIsOpenTranstation. Touching or dragging the list sends a broadcast.
 */
package com.sh.ylchat.ui.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.sh.ylchat.R;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.ui.message.im.adapter.AdapterBaseVS;
import com.sh.ylchat.ui.message.im.adapter.PrivateChatAdapter;
import com.sh.ylchat.ui.message.im.tools.NIMMsgTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表界面
 */
public class MsgListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {
    public ListView msgListView;
    private List<IMMessage> imMessages = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    //消息列表数据加载
    public AdapterBaseVS mAdapter;
    /**
     * Peer account id for the P2P session; used only to build the anchor when nothing is loaded
     * yet.
     */
    private String targetId;


    public AdapterBaseVS getAdapter() {
        return mAdapter;
    }

    /**
     * Pull-to-refresh pages backwards from the oldest shown item; with an empty adapter there is
     * no anchor to page from, so it only stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (mAdapter.getCount() > 0) {
            getNimLatestMessages();
        } else {
            onRefreshComplete();
        }
    }

    /**
     * Skips the call when the activity is gone or finishing, since the swipe layout is no longer
     * shown; runOnUiThread keeps the setRefreshing change on the UI thread whichever thread the
     * query callback uses.
     */
    private void onRefreshComplete() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(() -> swipeLayout.setRefreshing(false));
    }

    /**
     * Returning false leaves the event unconsumed, so the list still scrolls and clicks normally.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intent downIntent = new Intent("MESSAGE_DOWN");
        getContext().sendBroadcast(downIntent);
        return false;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_chat_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        setListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Runs from onActivityCreated, after initView, so msgListView is set. A "targetId" argument
     * overrides any value from setTargetId, and an adapter passed to setAdapter beforehand is kept
     * rather than replaced.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("targetId")) {
                targetId = bundle.getString("targetId");
            }
        }

        if (mAdapter == null) {
            mAdapter = new PrivateChatAdapter(getContext(), msgListView);
        }
        msgListView.setAdapter(mAdapter);
        getNimLatestMessages();
    }

    @Override
    protected void initView(View rootView) {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        msgListView = (ListView) rootView.findViewById(R.id.msg_listView);
        msgListView.setOnCreateContextMenuListener(this);
        msgListView.setOnTouchListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.requestFocus();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {
        // Only SCROLL_STATE_TOUCH_SCROLL, a drag with the finger down, sends the broadcast; flings
        // and the idle state do not.
        msgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Intent downIntent = new Intent("com.sh.kkchat.down");
                    getContext().sendBroadcast(downIntent);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A view holds one touch listener, so this lambda, set after initView, replaces the
        // fragment as the list's touch listener and sends "com.sh.kkchat.down" instead of
        // "MESSAGE_DOWN".
        msgListView.setOnTouchListener((view, motionEvent) -> {
            Intent downIntent = new Intent("com.sh.kkchat.down");
            getContext().sendBroadcast(downIntent);
            return false;
        });
    }

    @Override
    public void bindData() {

    }

    /**
     * Items tagged "msgtype_invalied" or with item type -1 are dropped; the rest are appended and
     * the list jumps to the newest, e.g. 12 items after adding selects index 11.
     */
    public void onReceived(MsgItem item) {
        if ("msgtype_invalied".equals(item.getMsgTag()) || -1 == item.getItemType()) {
            return;
        }
        mAdapter.addItem(item);
        if (mAdapter.getCount() > 0) {
            msgListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    public void setAdapter(AdapterBaseVS adapter) {
        mAdapter = adapter;
    }

    /**
     * 获取更早的消息(每次最多20条)
     */
    private void getNimLatestMessages() {
        // With no items the anchor is an empty message stamped now, so the query returns the
        // latest 20; otherwise it is the first shown item's message, so only messages older than
        // it come back.
        IMMessage anchor;
        if (mAdapter.getCount() == 0) {
            anchor = MessageBuilder.createEmptyMessage(targetId, SessionTypeEnum.P2P, System.currentTimeMillis());
        } else {
            // Assumes index 0 of mDatas is the oldest shown MsgItem, which holds because older
            // pages are inserted at position 0.
            anchor = ((MsgItem) mAdapter.mDatas.get(0)).getImMessage();
        }
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // Called before the result checks so the spinner stops on errors and empty
                        // results too.
                        onRefreshComplete();
                        if (result != null && result.size() > 0) {
                            List<MsgItem> msgItems = NIMMsgTools.formatMsg(result);
                            Log.d("mdd", "msgItems = " + msgItems.toString());

                            // 第一条普通自定义消息(非关注、非挂断类)
                            MsgItem topMsg = null;
                            // Picks the first item of type 4 whose tag is none of the six follow
                            // or hang-up tags; it stays null when there is no such item.
                            if (msgItems.size() > 0) {
                                for (MsgItem item : msgItems) {
                                    if (4 == item.getItemType()) {
                                        if (!"attention".equals(item.getMsgTag()) && !"video:attention".equals(item.getMsgTag()) && !"video_normal_hangup".equals(item.getMsgTag()) && !"voice_normal_hangup".equals(item.getMsgTag()) && !"video_hangup".equals(item.getMsgTag()) && !"voice_hangup".equals(item.getMsgTag())) {
                                            topMsg = item;
                                            break;
                                        }
                                    }
                                }
                            }
                            // When the new batch holds a top message, the flag is cleared on the
                            // displayed items. It is then set on the new batch itself.
                            if (topMsg != null && mAdapter.query() != null && mAdapter.query().size() > 0) {
                                for (MsgItem msgItem : (List<MsgItem>) mAdapter.query()) {
                                    if (topMsg != null && topMsg.getuId().equals(msgItem.getuId())) {
                                        msgItem.setIsOpenTranstation(true);
                                    } else {
                                        msgItem.setIsOpenTranstation(false);
                                    }
                                }
                            }
                            {
                                // Runs even when topMsg is null, which sets the flag false on
                                // every item of the new batch.
                                for (MsgItem msgItem : msgItems) {
                                    if (topMsg != null && topMsg.getuId().equals(msgItem.getuId())) {
                                        msgItem.setIsOpenTranstation(true);
                                    } else {
                                        msgItem.setIsOpenTranstation(false);
                                    }
                                }
                            }
                            // A first load fills the list and shows the newest message, e.g. 20
                            // items select index 19. A later page is put in front: 30 shown plus
                            // 20 older gives 50, and selecting 0 shows the oldest one just loaded.
                            if (mAdapter.getCount() == 0) {
                                mAdapter.update(msgItems);
                                msgListView.setSelection(mAdapter.getCount() - 1);
                            } else {
                                mAdapter.update(0, msgItems);
                                msgListView.setSelection(0);
                            }
                        }
                    }
                });
    }

}
