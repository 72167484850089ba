/*
 * Feeds a ListView of chat messages, where each MsgItem's item type picks a row layout and holder
 * through MsgTools. newView inflates a row and tags it with the holder for its type. bindView
 * decides whether to show the time header and hands the row to the MsgTools handler for that type.
 * bindOnEnvent then attaches listeners that forward taps to the one OnItemClickListener given to
 * setOnItemClickListener. getItemViewType returns the item type itself and getViewTypeCount
 * returns 17, so item types must stay within 0 to 16 for the ListView's row recycling.
 */
package com.sh.ylchat.ui.message.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.ui.message.im.holder.AskForMsgHolder;
import com.sh.ylchat.ui.message.im.holder.AttentionMsgHolder;
import com.sh.ylchat.ui.message.im.holder.ImageMsgHolder;
import com.sh.ylchat.ui.message.im.holder.MsgHolderBase;
import com.sh.ylchat.ui.message.im.holder.MsgHtmlPayHolder;
import com.sh.ylchat.ui.message.im.holder.TextMsgHolder;
import com.sh.ylchat.ui.message.im.holder.VoiceMsgHolder;
import com.sh.ylchat.ui.message.im.tools.MsgTools;
import com.sh.ylchat.ui.userinfo.activity.HostInfoActivity;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;
import com.sh.ylchat.utils.TimeUtils;
import com.sh.ylchat.utils.UserSPManager;

public class PrivateChatAdapter extends AdapterBaseVS<MsgItem> {

    /**
     * One helper per adapter that both inflates rows in newView and fills them in bindView, keyed
     * by the same item type.
     */
    private MsgTools msgTools;
    /**
     * The constructor's Context, used to start profile screens and for the attention case; the
     * other cases use getContext() from the base class.
     */
    private Context context;

    /**
     * Must stay above the largest item type, 16, because getItemViewType returns the type directly
     * as the view type.
     */
    private final int VIEW_TYPE_COUNT = 17;


    public PrivateChatAdapter(Context context, ListView listView) {
        super(context, null, listView);
        this.context = context;
        msgTools = new MsgTools();
    }


    @Override
    protected View newView(Context context, final int position, ViewGroup parent) {
        // The item type alone decides the layout; the holder tagged here is what bindView later
        // reads back with getTag().
        final MsgItem msgItem = getItem(position);
        final int type = msgItem.getItemType();
        View convertView = msgTools.inflateViewById(this, type);
        // The tag must be set here, because bindView and bindOnEnvent cast convertView.getTag() to
        // the holder class that matches the type.
        msgTools.setTagWithHolder(type, convertView);
        return convertView;
    }


    @Override
    protected void bindView(View convertView, final int position, final MsgItem msgItem) {
        // Row 0 always shows the time. A later row shows it only when TimeUtils.is5Diff, given the
        // previous and current send times, is true; for example, row 3 compares item 2's send time
        // with item 3's.
        msgItem.setShowTime(position > 0 ? TimeUtils.is5Diff(getItem(position - 1).getSendTime(), msgItem.getSendTime()) : position == 0);

        // Types pair up by the casts in bindOnEnvent: 1/4 text, 2/5 image, 3/6 voice, 7 to 11
        // gift, 12 attention, then 13, 14, 15 and 16 on their own. Any other type is left unbound.
        switch (msgItem.getItemType()) {

            case 1:
            case 4:

                bindOnEnvent((MsgHolderBase) convertView.getTag(), position, msgItem);
                msgTools.handleTextMessage(this, (Activity) getContext(), convertView, msgItem);
                break;
            case 2:
            case 5:
                bindOnEnvent((MsgHolderBase) convertView.getTag(), position, msgItem);
                msgTools.handleImageMessage(getContext(), convertView, msgItem);
                break;
            case 3:
            case 6:
                bindOnEnvent((MsgHolderBase) convertView.getTag(), position, msgItem);
                msgTools.handleVoiceMessage(getContext(), convertView, msgItem);
                break;
            //礼物message
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                bindOnEnvent((MsgHolderBase) convertView.getTag(), position, msgItem);
                msgTools.handleGiftMessage(getContext(), convertView, msgItem);
                break;

            case 12:
                bindOnEnvent((MsgHolderBase) convertView.getTag(), position, msgItem);
                msgTools.handleAttentionMessage(context, convertView, msgItem);
                break;


            // Type 13 skips bindOnEnvent, so its row gets no head or item click listener.
            case 13:
                msgTools.handleAddFriendMessage(getContext(), convertView, msgItem);
                break;
            case 14:
                // For 14 and 15 the content is filled before the listeners are attached, the
                // reverse of the earlier cases.
                msgTools.handleSendMineGiftMessage(getContext(), convertView, msgItem);
                bindOnEnvent((MsgHolderBase) convertView.getTag(), position, msgItem);
                break;
            case 15:
                msgTools.handleSendOtherMessage(getContext(), convertView, msgItem);
                bindOnEnvent((MsgHolderBase) convertView.getTag(), position, msgItem);
                break;
            case 16:
                msgTools.handleHtmlPayMessage(getContext(), convertView, msgItem);
                // Cast to MsgHtmlPayHolder; bindOnEnvent relies on that class for type 16.
                bindOnEnvent((MsgHtmlPayHolder) convertView.getTag(), position, msgItem);
                break;

        }

    }


    /**
     * Runs on every bind, so recycled rows get fresh listeners that capture the current position
     * and msgItem. Each block casts the holder to the subclass for its type, which only works if
     * newView tagged the matching holder.
     */
    private void bindOnEnvent(final MsgHolderBase holder, final int position, final MsgItem msgItem) {
        final int type = msgItem.getItemType();
        //bind headIcon envent 用户点击了头像触发的事件
        holder.head.setOnClickListener(v -> {
            //判断客服号id与当前聊天userid是否一致
            Intent intent;
            //判断聊天用户的主页
            if (!Constant.KE_FU_ID.equals(msgItem.getTargetUserId()) && !Constant.SYSTEM_OLD_ID.equals(msgItem.getTargetUserId())) {
                // Opens HostInfoActivity when the profile_page preference is "new_page" or the
                // target id equals the stored userId; otherwise it opens UserInfoActivity. Taps on
                // the customer-service and old-system ids do nothing.
                if ("new_page".equals(UserSPManager.getVlaueByKey("profile_page")) || msgItem.getTargetId().equals(UserSPManager.getVlaueByKey("userId"))) {
                    intent = new Intent(context.getApplicationContext(), HostInfoActivity.class);
                } else {
                    intent = new Intent(context.getApplicationContext(), UserInfoActivity.class);
                }
                // Both screens receive the target user id as "hostId" and "chatToVideo" as "from".
                intent.putExtra("hostId", msgItem.getTargetUserId());
                intent.putExtra("from", "chatToVideo");
                context.startActivity(intent);
            }
        });
        //long click to translation msg
        if (type == 4 || type == 1) {

            ((TextMsgHolder) holder).msg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onTranslation(v, position, msgItem);
                    }
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling on the view can still run.
                    return false;
                }
            });
        }
        //image click
        if (type == 5 || type == 2) {
            ((ImageMsgHolder) holder).ivphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener has been set.
                    if (mClickListener != null) {
                        mClickListener.onItemClick(v, position, msgItem);
                    }
                }
            });
        }
        //voice click
        if (type == 3 || type == 6) {
            ((VoiceMsgHolder) holder).voiceLength.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(v, position, msgItem);
                    }
                }
            });

        }

        //礼物点击
        if (type == 8 || type == 9 || type == 7 || type == 10 || type == 11) {
            ((AskForMsgHolder) holder).mLlMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(v, position, msgItem);
                    }
                }
            });
        }

        //关注点击
        if (type == 12) {
            ((AttentionMsgHolder) holder).mLlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(v, position, msgItem);
                    }
                }
            });
        }

        //html点击
        if (type == 16) {
            ((MsgHtmlPayHolder) holder).head.setClickable(false);
            ((MsgHtmlPayHolder) holder).rl_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(v, position, msgItem);
                    }
                }
            });
        }

    }


    @Override
    public int getItemViewType(int position) {
        // ListView reuses a row only for another item of the same type, which keeps the holder
        // casts in bindView valid.
        return getItem(position).getItemType();
    }


    /**
     * The single listener shared by all rows; it stays null until setOnItemClickListener is
     * called.
     */
    private OnItemClickListener mClickListener;

    public static interface OnItemClickListener {

        /**
         * Called for taps on image, voice, gift, attention and HTML rows, with the tapped child
         * view.
         */
        void onItemClick(View convertView, int position, MsgItem msgItem);


        /**
         * Called on a long press of a text row's message view.
         */
        void onTranslation(View convertView, int position, MsgItem msgItem);


    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


}
