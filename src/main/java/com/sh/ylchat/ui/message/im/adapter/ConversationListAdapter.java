/*
 * Backs the conversation list. Each row shows a peer's name and avatar from the NIM user cache,
 * plus the latest content, time and unread badge, and handles taps according to edit mode.
 * updateConvers applies each new message to the matching conversation, raises its unread count and
 * moves it to the top, keeping a system notification conversation at index 0 through
 * isHaveSystemUser. setData, addItem and deleteById maintain that flag. The selection for deletion
 * lives in nimTargetIds, and the hosting Handler gets message 4 after each selection tap and
 * message 1, carrying the row view, after a long press.
 */
package com.sh.ylchat.ui.message.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.ConverModel;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.message.im.tools.NIMMsgTools;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.TimeUtils;
import com.sh.ylchat.utils.UserSPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表。系统消息会话的时间加了 SYSTEM_TIME_OFFSET 使其置顶，显示时减去。
 * 编辑模式下点击选中/取消（选中的 id 在 nimTargetIds，Handler 消息 4），
 * 长按记下 targetUserId 并发 Handler 消息 1（obj 为行视图）弹出删除菜单。
 */
public class ConversationListAdapter extends BaseAdapter {

    /**
     * About 9.2e15. A system time of 5000 is stored as 5000 + SYSTEM_TIME_OFFSET, and getView
     * subtracts the offset again because the stored value is at least the offset.
     */
    private static final long SYSTEM_TIME_OFFSET = Long.MAX_VALUE / 1000;

    public List<ConverModel> mDatas;
    //选中要删除的会话 id
    public List<String> nimTargetIds = new ArrayList<>();
    //长按的会话 id
    public String targetUserId;
    public boolean isAllSelect;
    public boolean isEditConversation;
    //系统消息会话的时间是否已按新消息更新
    public boolean isChangeSystemMsgSendTime;
    //第一条是否为系统消息会话
    public boolean isHaveSystemUser;
    private boolean isLongClick;
    private boolean isVisible = true;
    private Context mContext;
    private Handler mHandler;
    private LayoutInflater mInflater;

    public ConversationListAdapter(Context context, List<ConverModel> list, Handler handler, ListView listView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(context);
        setData(list);
    }

    private void setData(List<ConverModel> list) {
        mDatas = list == null ? new ArrayList<ConverModel>() : list;
        // Only the first row is checked, so the flag is true only when the system conversation
        // sits at index 0.
        isHaveSystemUser = !mDatas.isEmpty() && Constant.SYSTEM_OLD_ID.equals(getFinalId(mDatas.get(0)));
    }

    public void setList(List<ConverModel> list) {
        setData(list);
        notifyDataSetChanged();
    }

    public String getFinalId(ConverModel model) {
        // An empty targetId falls back to targetUserId.
        return StringUtil.isEmpty(model.getTargetId()) ? model.getTargetUserId() : model.getTargetId();
    }

    /**
     * 消息所在会话的 id（单聊的 sessionId 即对方 id）
     */
    public static String getFinalId1(MsgItem msgItem) {
        return StringUtil.isEmpty(msgItem.getTargetId()) ? msgItem.getTargetUserId() : msgItem.getTargetId();
    }

    /**
     * 用新消息更新已有会话并移到最前（系统消息会话之后），找不到会话时返回 false
     */
    public boolean updateConvers(MsgItem msgItem) {
        String finalId = getFinalId1(msgItem);
        if (StringUtil.isEmpty(finalId)) {
            return false;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ConverModel model = mDatas.get(i);
            if (!finalId.equals(getFinalId(model))) {
                continue;
            }
            // Image and voice messages show a localized placeholder instead of their raw content.
            if (NIMMsgTools.MsgTag.MSG_IMAGE.equals(msgItem.getMsgTag())) {
                model.setContent(mContext.getString(R.string.string_private_chat_photo));
            } else if (NIMMsgTools.MsgTag.MSG_VOICE.equals(msgItem.getMsgTag())) {
                model.setContent(mContext.getString(R.string.string_private_chat_voice));
            } else {
                model.setContent(msgItem.getContent());
            }
            model.setMsgTag(msgItem.getMsgTag());
            boolean isSystem = Constant.SYSTEM_OLD_ID.equals(finalId);
            // Only the system conversation gets the offset.
            model.setSendTime(isSystem ? msgItem.getSendTime() + SYSTEM_TIME_OFFSET : msgItem.getSendTime());
            if (isSystem) {
                isChangeSystemMsgSendTime = true;
            }
            // 自己发的消息或正在和对方聊天时不计未读
            if (!"1".equals(msgItem.getShowType()) && !finalId.equals(UserSPManager.getVlaueByKey("chatingId"))) {
                model.setUnreadMessageCount(model.getUnreadMessageCount() + 1);
            }
            // After removal, the row goes to index 1 when a system conversation holds index 0 and
            // this one is not it, and to index 0 otherwise. With [SYS, A, B] and a message for B,
            // the list becomes [SYS, B, A]; the emptiness check keeps the index within range.
            mDatas.remove(i);
            mDatas.add(isHaveSystemUser && !isSystem && !mDatas.isEmpty() ? 1 : 0, model);
            if (isVisible) {
                notifyDataSetChanged();
            }
            // Only the first conversation with the matching ID is updated.
            return true;
        }
        return false;
    }

    public void addItem(int position, ConverModel model) {
        // A position past the end is clamped, so the model is appended.
        mDatas.add(Math.min(position, mDatas.size()), model);
        // The flag is set whatever the position; setData and deleteById instead derive it from
        // index 0.
        if (Constant.SYSTEM_OLD_ID.equals(getFinalId(model))) {
            isHaveSystemUser = true;
        }
        if (isVisible) {
            notifyDataSetChanged();
        }
    }

    public void deleteById(String id) {
        // Walking backward lets remove(i) run without skipping the row that shifts into i, and
        // every row with the ID is removed.
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            if (id.equals(getFinalId(mDatas.get(i)))) {
                mDatas.remove(i);
            }
        }
        isHaveSystemUser = !mDatas.isEmpty() && Constant.SYSTEM_OLD_ID.equals(getFinalId(mDatas.get(0)));
        notifyDataSetChanged();
    }

    public void allSelectData() {
        nimTargetIds.clear();
        // There is no refresh here, so rows show the new selection at the next
        // notifyDataSetChanged, for example from setAllSelect.
        for (ConverModel model : mDatas) {
            nimTargetIds.add(getFinalId(model));
        }
    }

    public void resetData() {
        nimTargetIds.clear();
        notifyDataSetChanged();
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
        notifyDataSetChanged();
    }

    public void setEditConversation(boolean editConversation) {
        isEditConversation = editConversation;
        // Entering or leaving edit mode always starts with no selection.
        nimTargetIds.clear();
        notifyDataSetChanged();
    }

    public void setIsLongClick(boolean longClick) {
        isLongClick = longClick;
        notifyDataSetChanged();
    }

    /**
     * 不可见时数据变化不刷新，由页面可见时统一刷新
     */
    public void setVisible(boolean visible) {
        // While this is false, updateConvers and addItem skip notifyDataSetChanged.
        isVisible = visible;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ConverModel getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_conversation, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ConverModel model = mDatas.get(position);
        final String finalId = getFinalId(model);

        String name = "";
        String avatar = "";
        if (Constant.SYSTEM_OLD_ID.equals(finalId)) {
            name = mContext.getString(R.string.string_notification);
            holder.ivAvatar.setImageResource(R.mipmap.combinedshape);
        } else {
            // Reads the NIM local user cache. An unknown account yields null, and the row keeps
            // the empty name and the default avatar.
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(finalId);
            if (userInfo != null) {
                name = userInfo.getName();
                avatar = userInfo.getAvatar();
            }
            // Customer-service IDs always show a fixed English name, whatever the cache holds.
            if (Constant.KE_FU_OLD_ID.equals(finalId) || Constant.KE_FU_ID.equals(finalId)) {
                name = "Customer service";
            }
            if (StringUtil.isEmpty(avatar)) {
                holder.ivAvatar.setImageResource(R.mipmap.pic_round);
            } else {
                ImageLoadUtil.loadCirImage(avatar, holder.ivAvatar, R.mipmap.pic_round, 0);
            }
        }
        // Falls back to the raw ID when no name is known.
        holder.tvName.setText(StringUtil.isEmpty(name) ? finalId : name);
        holder.tvContent.setText(model.getContent());
        long sendTime = model.getSendTime() >= SYSTEM_TIME_OFFSET ? model.getSendTime() - SYSTEM_TIME_OFFSET : model.getSendTime();
        // A time of zero or less shows no text.
        holder.tvTime.setText(sendTime > 0 ? TimeUtils.getLocationTime(sendTime) : "");
        int unread = model.getUnreadMessageCount();
        if (unread > 0) {
            holder.tvUnread.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, so 150 shows "99+".
            holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }
        if (isEditConversation) {
            holder.imgSelect.setVisibility(View.VISIBLE);
            holder.imgSelect.setImageResource(nimTargetIds.contains(finalId) ? R.mipmap.icon_delete_message_select : R.mipmap.icon_deletemessage_unselect);
        } else {
            holder.imgSelect.setVisibility(View.GONE);
        }
        // Only the long-pressed row is tinted, and only while isLongClick is set.
        convertView.setBackgroundColor(isLongClick && finalId.equals(targetUserId) ? 0xFFF2F2F2 : 0xFFFFFFFF);

        // The displayed name is captured at bind time and passed to the chat screen, which uses it
        // as its title.
        final String chatName = holder.tvName.getText().toString();
        convertView.setOnClickListener(v -> {
            if (isEditConversation) {
                // In edit mode a tap only toggles the selection and tells the Handler with message
                // 4; the chat is not opened.
                if (nimTargetIds.contains(finalId)) {
                    nimTargetIds.remove(finalId);
                } else {
                    nimTargetIds.add(finalId);
                }
                notifyDataSetChanged();
                mHandler.sendEmptyMessage(4);
                return;
            }
            // Opening a chat zeroes the row's unread badge locally before the activity starts.
            model.setUnreadMessageCount(0);
            notifyDataSetChanged();
            Intent intent = new Intent(mContext, PrivateChatActivity.class);
            intent.putExtra("targetId", finalId);
            intent.putExtra("name", chatName);
            intent.putExtra("chatType", "2");
            intent.putExtra("isVip", UserSPManager.getVlaueByKey("isVip"));
            mContext.startActivity(intent);
        });
        convertView.setOnLongClickListener(v -> {
            if (isEditConversation) {
                // Returning false leaves a long press in edit mode unconsumed.
                return false;
            }
            // Recording the ID before setIsLongClick lets the refresh tint the right row.
            targetUserId = finalId;
            setIsLongClick(true);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = v;
            mHandler.sendMessage(message);
            return true;
        });
        return convertView;
    }

    private static class Holder {
        ImageView imgSelect;
        ImageView ivAvatar;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnread;

        Holder(View view) {
            imgSelect = view.findViewById(R.id.img_conversation_select);
            ivAvatar = view.findViewById(R.id.iv_conversation_avatar);
            tvName = view.findViewById(R.id.tv_conversation_name);
            tvContent = view.findViewById(R.id.tv_conversation_content);
            tvTime = view.findViewById(R.id.tv_conversation_time);
            tvUnread = view.findViewById(R.id.tv_conversation_unread);
        }
    }
}
