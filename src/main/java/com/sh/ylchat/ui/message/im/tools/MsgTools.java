/*
 * Binds chat list items to their row views: inflateViewById picks a layout from an item type,
 * setTagWithHolder stores the matching holder in the view's tag, and the handle methods read that
 * tag back, cast it and fill it from a MsgItem. For one type the calls must come in that order,
 * since each handler casts the tag to its own holder class. Most handlers also call
 * handleBaseMessage, which sets the timestamp and the round avatar. Bubble widths come from screen
 * sizes read once in the constructor, and the url field is rewritten on every handleBaseMessage
 * call.
 */
package com.sh.ylchat.ui.message.im.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.ui.message.im.adapter.AdapterBaseVS;
import com.sh.ylchat.ui.message.im.holder.AddFriendMsgHolder;
import com.sh.ylchat.ui.message.im.holder.AskForMsgHolder;
import com.sh.ylchat.ui.message.im.holder.AttentionMsgHolder;
import com.sh.ylchat.ui.message.im.holder.ImageMsgHolder;
import com.sh.ylchat.ui.message.im.holder.MsgHolderBase;
import com.sh.ylchat.ui.message.im.holder.MsgHtmlPayHolder;
import com.sh.ylchat.ui.message.im.holder.SendMineGiftMsgHolder;
import com.sh.ylchat.ui.message.im.holder.SendOtherGiftMsgHolder;
import com.sh.ylchat.ui.message.im.holder.TextMsgHolder;
import com.sh.ylchat.ui.message.im.holder.VoiceMsgHolder;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.StringUtils;
import com.sh.ylchat.utils.TimeUtils;
import com.sh.ylchat.utils.UserSPManager;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MsgTools {


    /**
     * Item type codes passed to inflateViewById and setTagWithHolder and compared with
     * MsgItem.getItemType(); handleBaseMessage also tests the raw values 1, 2, 3 and 14, which are
     * MINE_TEXT, MINE_IMAGE, MINE_VOICE and MINE_SEND_GIFT.
     */
    public interface MsgType {
        int MSGTYPE_INVALIED = -1;
        int MSGTYPE_MINE_TEXT = 1;
        int MSGTYPE_MINE_IMAGE = 2;
        int MSGTYPE_MINE_VOICE = 3;
        int MSGTYPE_OTHER_TEXT = 4;
        int MSGTYPE_OTHER_IMAGE = 5;
        int MSGTYPE_OTHER_VOICE = 6;
        int MSGTYPE_ASK_FOR_GIFT = 7;
        int MSGTYPE_ASK_FOR_CALL = 8;
        int MSGTYPE_ASK_FOR_VIDEO = 9;
        int MSGTYPE_ASK_FOR_PHOTO = 10;
        int MSGTYPE_ASK_FOR_VOICE = 11;
        int MSGTYPE_ATTENTION = 12;
        int MSGTYPE_ADD_FRIENDS = 13;
        int MSGTYPE_MINE_SEND_GIFT = 14;
        int MSGTYPE_OTHER_SEND_GIFT = 15;
        int MSGTYPE_HTML_PAYMENT = 16; // 付费网页链接类型
    }

    /**
     * Tags that handleTextMessage matches against MsgItem.getMsgTag() to pick a call or video
     * icon; its attention branch compares the literals "attention" and "video:attention" rather
     * than this constant.
     */
    public interface MsgTag {
        String MSG_VIDEO="video_normal_hangup";
        String MSG_VOICE_CALL="voice_normal_hangup";
        String MSG_VIDEO_HANGUP="video_hangup";
        String MSG_VOICE_HANGUP="voice_hangup";
        String MSG_ATTENTION="attention";
        String MSG_SEND_MINE_GIFT="send_mine_gift";
        String MSGTYPE_INVALIED="msgtype_invalied";
    }




    /**
     * Pixel sizes fixed in the constructor; later changes to AppRunData do not reach an existing
     * instance.
     */
    private int screenWidth;
    private int mMaxItemWith;
    private int mMinItemWith;
    /**
     * Avatar URL of the item most recently passed to handleBaseMessage, overwritten on every call
     * and read only within that call.
     */
    String url = "";

    /**
     * AppRunData screen sizes must already be set, or both widths come out as zero; a 1080x1920
     * screen gives mMaxItemWith 540 and mMinItemWith 192.
     */
    public MsgTools() {
        int screenHeight = AppRunData.SCREEN_HEIGHT;
        screenWidth = AppRunData.SCREEN_WIDTH;
        mMaxItemWith =(int)(screenWidth * 0.5f);//聊天内容的最大宽度为屏幕宽度的0.5倍
        mMinItemWith =(int)(screenHeight * 0.1f);//聊天内容的最小宽度为屏幕高度的0.1倍
    }


    /**
     * Fills a text row: the message tag picks the icon beside the text, drawn on the right for
     * MINE_TEXT and on the left for OTHER_TEXT, and for showType "1" the send-status views are
     * updated afterwards. The adapter argument is not read.
     */
    public void handleTextMessage(AdapterBaseVS adapter, Activity activity, View view, MsgItem msgItemContent) {

        TextMsgHolder holder = (TextMsgHolder) view.getTag();
        handleBaseMessage(activity, holder, msgItemContent);

        // In each tagged branch an item type other than MINE_TEXT or OTHER_TEXT gets the text but
        // keeps whatever compound drawables the view already had; only the final else clears them.
        if ("attention".equals(msgItemContent.getMsgTag()) || "video:attention".equals(msgItemContent.getMsgTag())) {
            holder.msg.setText(msgItemContent.getContent());
            if (MsgTools.MsgType.MSGTYPE_MINE_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        activity.getResources().getDrawable(R.mipmap.icon_attenting_message), null);
            } else if (MsgTools.MsgType.MSGTYPE_OTHER_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.icon_attenting_message), null, null, null);
            }
        }else if(MsgTag.MSG_VIDEO.equals(msgItemContent.getMsgTag())){
            holder.msg.setText(msgItemContent.getContent());
            if (MsgTools.MsgType.MSGTYPE_MINE_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        activity.getResources().getDrawable(R.mipmap.icon_video_message_left), null);
            } else if (MsgTools.MsgType.MSGTYPE_OTHER_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.icon_video_message_right), null, null, null);
            }
        }else  if(MsgTag.MSG_VOICE_CALL.equals(msgItemContent.getMsgTag())){
            holder.msg.setText(msgItemContent.getContent());
            if (MsgTools.MsgType.MSGTYPE_MINE_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        activity.getResources().getDrawable(R.mipmap.icon_call_message), null);
            } else if (MsgTools.MsgType.MSGTYPE_OTHER_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.icon_call_message), null, null, null);
            }
        }else  if(MsgTag.MSG_VIDEO_HANGUP.equals(msgItemContent.getMsgTag())){
            holder.msg.setText(msgItemContent.getContent());
            if (MsgTools.MsgType.MSGTYPE_MINE_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        activity.getResources().getDrawable(R.mipmap.icon_video_message_left), null);
            } else if (MsgTools.MsgType.MSGTYPE_OTHER_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.icon_video_message_right), null, null, null);
            }
        }else  if(MsgTag.MSG_VOICE_HANGUP.equals(msgItemContent.getMsgTag())){
            holder.msg.setText(msgItemContent.getContent());
            if (MsgTools.MsgType.MSGTYPE_MINE_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        activity.getResources().getDrawable(R.mipmap.icon_call_message), null);
            } else if (MsgTools.MsgType.MSGTYPE_OTHER_TEXT == msgItemContent.getItemType()) {
                holder.msg.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.icon_call_message), null, null, null);
            }
        }
        else {
            holder.msg.setText(msgItemContent.getContent());
            holder.msg.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Status handling runs only for showType "1"; mImgMsgStatus, mLlFaile, mTvFaile and
        // mTvFaile1 are used without null checks, so these layouts must contain them, while
        // mPbSending may be absent.
        if ("1".equals(msgItemContent.getShowType())) {
            if(holder.mPbSending!=null){
                // The tag holds the item now bound to this holder, so the delayed check below
                // reads whichever item is current when it runs, not the one in scope when it was
                // posted.
                holder.mPbSending.setTag(msgItemContent);
            }

            // Status "2" shows the failed marker and hint; "0" waits one second before deciding on
            // the progress bar, so a send that completes within that second never shows it; any
            // other value, null included, hides all of them.
            if ("2".equals(msgItemContent.getSentStatus())
            ) {
                holder.mImgMsgStatus.setVisibility(View.VISIBLE);
                holder.mLlFaile.setVisibility(View.VISIBLE);
                holder.mTvFaile.setText(activity.getString(R.string.string_msg_faile_hint));
                holder.mTvFaile1.setVisibility(View.GONE);
                if(holder.mPbSending!=null) {
                    holder.mPbSending.setVisibility(View.GONE);
                }
            } else if ("0".equals(msgItemContent.getSentStatus())) {
                holder.mImgMsgStatus.setVisibility(View.GONE);
                holder.mLlFaile.setVisibility(View.GONE);
                if(holder.mPbSending!=null) {
                    // After 1000 ms the tagged item is read again: still "0" shows the spinner,
                    // anything else hides it.
                    holder.mPbSending.postDelayed(() -> {
                        if ("0".equals(((MsgItem) holder.mPbSending.getTag()).getSentStatus())) {
                            holder.mPbSending.setVisibility(View.VISIBLE);
                        } else {
                            holder.mPbSending.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            } else {
                holder.mImgMsgStatus.setVisibility(View.GONE);
                holder.mLlFaile.setVisibility(View.GONE);
                if(holder.mPbSending!=null){
                    holder.mPbSending.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills an image or paid-media row. goodsType "1" is a picture and "2" a short video; an empty
     * type or "3" shows the picture plainly, and other types are priced content whose look depends
     * on accountType and on whether goodsId is in the stored "private_chat_list".
     */
    @SuppressLint("SetTextI18n")
    public void handleImageMessage(Context activity, View view, MsgItem msgItemContent) {
        ImageMsgHolder holder = (ImageMsgHolder) view.getTag();
        handleBaseMessage(activity, holder, msgItemContent);

            /*商品类型：1-图片，2-小视频*/
        if ("2".equals(msgItemContent.getGoodsType())) {
            holder.iv_video_play.setVisibility(View.VISIBLE);
        } else if ("1".equals(msgItemContent.getGoodsType())) {
            holder.iv_video_play.setVisibility(View.GONE);
        }

        // Goods ids read from shared preferences; a null or empty list counts as nothing unlocked.
        List<String> list = UserSPManager.getStringListVlaueByKey("private_chat_list");
        holder.tv_pic_price.setText(msgItemContent.getPrice());
        holder.ivphoto.setRectAdius(30);
        String remoteUri = msgItemContent.getRemoteUri();
        // With no remote URI the method returns here, skipping the image load and the send-status
        // block at the end, so those views keep their earlier state.
        if (StringUtils.isEmpty(remoteUri)) {
            return;
        }
        if (StringUtil.isEmpty(msgItemContent.getGoodsType()) || "3".equals(msgItemContent.getGoodsType())) {
            holder.iv_video_play.setVisibility(View.GONE);
            holder.mImgVideoLock.setVisibility(View.GONE);
            holder.mImgPhotoLock.setVisibility(View.GONE);
            holder.rl_button.setVisibility(View.GONE);
            //显示图片
            Glide.with(activity).load(remoteUri).into(holder.ivphoto);
        } else {
            holder.rl_button.setVisibility(View.VISIBLE);
            // accountType "1": locked goods show blurred with their price and a coin icon,
            // unlocked ones clear with "+price"; other accounts always get the clear image and
            // only the price text marks locked or unlocked.
            if("1".equals(UserSPManager.getVlaueByKey("accountType"))){

                if (null == list || list.size() == 0 || !list.contains(msgItemContent.getGoodsId())) {
                    RequestOptions options = new RequestOptions();
                    // BlurTransformation(23, 4) blurs with radius 23 after downsampling the bitmap
                    // by a factor of 4.
                    Glide.with(activity).load(remoteUri).apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 4))).into(holder.ivphoto);
                    holder.tv_pic_price.setText(msgItemContent.getPrice() + " ");
                    holder.tv_pic_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            activity.getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                    // Here goodsType is neither empty nor "3", so only "1" and "2" pick a lock
                    // icon; any other value leaves both lock views as they were.
                    if (msgItemContent.getGoodsType().equals("2")) {
                        holder.mImgVideoLock.setVisibility(View.VISIBLE);
                        holder.mImgPhotoLock.setVisibility(View.GONE);
                    } else if (msgItemContent.getGoodsType().equals("1")) {
                        holder.mImgPhotoLock.setVisibility(View.VISIBLE);
                        holder.mImgVideoLock.setVisibility(View.GONE);
                    }
                } else {
                    //显示图片
                    holder.tv_key.setText("X1");
                    ImageLoadUtil.loadImage(remoteUri, holder.ivphoto);
                    holder.tv_pic_price.setText("+"+msgItemContent.getPrice());
                    holder.tv_pic_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            activity.getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                    holder.mImgPhotoLock.setVisibility(View.GONE);
                    holder.mImgVideoLock.setVisibility(View.GONE);
                 }

            }else{
                holder.mImgPhotoLock.setVisibility(View.GONE);
                holder.mImgVideoLock.setVisibility(View.GONE);
                // Same lookup as above; here a locked item shows an empty price with a lock icon
                // instead of a blurred image.
                if (null == list || list.size() <= 0 || !list.contains(msgItemContent.getGoodsId())) {
                    holder.tv_pic_price.setText("");
                    holder.tv_pic_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            activity.getResources().getDrawable(R.mipmap.icon_private_chat_message_lock), null);
                } else {
                    holder.tv_pic_price.setText("+" + msgItemContent.getPrice());
                    holder.tv_pic_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            activity.getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                }
                //显示图片
                ImageLoadUtil.loadImage(remoteUri, holder.ivphoto);
            }
        }
        // Same send-status handling as in handleTextMessage, keyed on the same showType and
        // sentStatus values.
        if ("1".equals(msgItemContent.getShowType())) {
            if(holder.mPbSending!=null){
                holder.mPbSending.setTag(msgItemContent);
            }

            if ("2".equals(msgItemContent.getSentStatus())
            ) {
                holder.mImgMsgStatus.setVisibility(View.VISIBLE);
                holder.mLlFaile.setVisibility(View.VISIBLE);
                holder.mTvFaile.setText(activity.getString(R.string.string_msg_faile_hint));
                holder.mTvFaile1.setVisibility(View.GONE);
                if(holder.mPbSending!=null) {
                    holder.mPbSending.setVisibility(View.GONE);
                }
            } else if ("0".equals(msgItemContent.getSentStatus())) {
                holder.mImgMsgStatus.setVisibility(View.GONE);
                holder.mLlFaile.setVisibility(View.GONE);
                if(holder.mPbSending!=null) {
                    holder.mPbSending.postDelayed(() -> {
                        if ("0".equals(((MsgItem) holder.mPbSending.getTag()).getSentStatus())) {
                            holder.mPbSending.setVisibility(View.VISIBLE);
                        } else {
                            holder.mPbSending.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            } else {
                holder.mImgMsgStatus.setVisibility(View.GONE);
                holder.mLlFaile.setVisibility(View.GONE);
                if(holder.mPbSending!=null){
                    holder.mPbSending.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Sizes a picture from its aspect ratio s, parsed as a double (a non-number throws
     * NumberFormatException); the view's layout params must be FrameLayout.LayoutParams. Ratios
     * below 1 get a quarter of the screen width, above 1 two fifths, exactly 1 a third. With width
     * 1080, s "1.5" gives 432 by 288 and s "0.5" gives 270 by 540.
     */
    public void setImg(String s, ImageView ivphoto) {
        double beilv = Double.parseDouble(s);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivphoto.getLayoutParams();

        if (beilv < 1) {
            layoutParams.width = screenWidth / 4;
        } else if (beilv > 1) {
            layoutParams.width =screenWidth * 2 / 5;
        } else {
            layoutParams.width = screenWidth / 3;
        }
        // A zero ratio would divide by zero, so the height is then left unchanged while the width
        // is still set.
        if (beilv != 0) {
            layoutParams.height = (int) (layoutParams.width / beilv);
        }
        ivphoto.setLayoutParams(layoutParams);
    }

    /**
     * Fills a voice row: the duration is shown with a ″ suffix and the bubble is widened in
     * proportion to it, then the send status is updated as for text.
     */
    public void handleVoiceMessage(Context activity, View view, MsgItem msgItemContent) {
        VoiceMsgHolder holder = (VoiceMsgHolder) view.getTag();
        handleBaseMessage(activity, holder, msgItemContent);
        long duration = msgItemContent.getDuration();
        holder.voiceTime.setText(new StringBuffer().append(duration).append("″"));
        ViewGroup.LayoutParams lp = holder.voiceLength.getLayoutParams();
        // Width adds mMaxItemWith/60 per second to mMinItemWith with no upper bound: with 540 and
        // 192, 10 s gives 192 + 9*10 = 282 and 60 s gives 732.
        lp.width = (int) (mMinItemWith + mMaxItemWith / 60.0f * duration);
        holder.voiceLength.setLayoutParams(lp);
        holder.tv_status.setVisibility(View.GONE);

        // Same status logic as the text handler, including the one-second delayed spinner check.
        if ("1".equals(msgItemContent.getShowType())) {
            if(holder.mPbSending!=null){
                holder.mPbSending.setTag(msgItemContent);
            }

            if ("2".equals(msgItemContent.getSentStatus())
            ) {
                holder.mImgMsgStatus.setVisibility(View.VISIBLE);
                holder.mLlFaile.setVisibility(View.VISIBLE);
                holder.mTvFaile.setText(activity.getString(R.string.string_msg_faile_hint));
                holder.mTvFaile1.setVisibility(View.GONE);
                if(holder.mPbSending!=null) {
                    holder.mPbSending.setVisibility(View.GONE);
                }
            } else if ("0".equals(msgItemContent.getSentStatus())) {
                holder.mImgMsgStatus.setVisibility(View.GONE);
                holder.mLlFaile.setVisibility(View.GONE);
                if(holder.mPbSending!=null) {
                    holder.mPbSending.postDelayed(() -> {
                        if ("0".equals(((MsgItem) holder.mPbSending.getTag()).getSentStatus())) {
                            holder.mPbSending.setVisibility(View.VISIBLE);
                        } else {
                            holder.mPbSending.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            } else {
                holder.mImgMsgStatus.setVisibility(View.GONE);
                holder.mLlFaile.setVisibility(View.GONE);
                if(holder.mPbSending!=null){
                    holder.mPbSending.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Fills request rows. A gift request loads the gift picture and a caption made of a localized
     * prefix, the goods name and "!"; photo and video requests load the picture blurred with the
     * same settings as locked media; call and voice requests get only the base time and avatar.
     */
    public void handleGiftMessage(Context activity, View view, MsgItem msgItemContent) {
        AskForMsgHolder holder = (AskForMsgHolder) view.getTag();
        handleBaseMessage(activity, holder, msgItemContent);
        if (msgItemContent.getItemType() == MsgType.MSGTYPE_ASK_FOR_GIFT) {
            ImageLoadUtil.loadImage(msgItemContent.getPicUrl(), holder.mImgGift);
            holder.mTvName.setText(new StringBuffer(activity.getString(R.string.strinng_want_one)).append(msgItemContent.getGoodsName()).append("!"));
        } else if (msgItemContent.getItemType() == MsgType.MSGTYPE_ASK_FOR_PHOTO || msgItemContent.getItemType() == MsgType.MSGTYPE_ASK_FOR_VIDEO) {
            RequestOptions options = new RequestOptions();
            Glide.with(activity).load(msgItemContent.getPicUrl()).apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 4))).into(holder.mImgGift);
        }
    }


    /**
     * Fills a follow card with name, age, city and "ID: " plus the user id; targetSex "1" puts the
     * male badge behind the age, any other value, null included, the female one.
     */
    public void handleAttentionMessage(Context activity, View view, MsgItem msgItemContent) {
            AttentionMsgHolder holder = (AttentionMsgHolder) view.getTag();
            handleBaseMessage(activity, holder, msgItemContent);
        holder.mTvName.setText(msgItemContent.getUserName());
        holder.mTvAge.setText(msgItemContent.getTargetAge());
        holder.mTvCityName.setText(msgItemContent.getCityName());
        holder.mTvUserId.setText(new StringBuffer("ID: ").append(msgItemContent.getUserId()));
        if ("1".equals(msgItemContent.getTargetSex())) {
            holder.mTvAge.setBackgroundResource(R.mipmap.icon_gender_man);
        } else {
            holder.mTvAge.setBackgroundResource(R.mipmap.icon_gender_woman);
        }
    }



    /**
     * Loads picUrl into iv_photo, sets the content text, and runs the base time and avatar binding
     * last.
     */
    public void handleHtmlPayMessage(Context activity, View view, MsgItem msgItemContent) {
        MsgHtmlPayHolder holder = (MsgHtmlPayHolder) view.getTag();
        ImageLoadUtil.loadImage(msgItemContent.getPicUrl(), holder.iv_photo);

        Glide.with(activity)
                .load(msgItemContent.getPicUrl())
                .into(holder.iv_photo);

        holder.tv_content.setText(msgItemContent.getContent());
        handleBaseMessage(activity, holder, msgItemContent);
    }

    /**
     * Only sets the text; unlike the other handlers it does not call handleBaseMessage, so time
     * and avatar are not bound here.
     */
    public void handleAddFriendMessage(Context activity, View view, MsgItem msgItemContent) {
        AddFriendMsgHolder holder = (AddFriendMsgHolder) view.getTag();
        holder.tv_content.setText(msgItemContent.getContent());
    }

    /**
     * Loads the gift picture into the holder's tv_content view, then binds time and avatar.
     */
    public void handleSendMineGiftMessage(Context activity, View view, MsgItem msgItemContent) {
        SendMineGiftMsgHolder holder = (SendMineGiftMsgHolder) view.getTag();
        ImageLoadUtil.loadImage(msgItemContent.getPicUrl(), holder.tv_content);
        handleBaseMessage(activity, holder, msgItemContent);
    }


    /**
     * Same as handleSendMineGiftMessage with the other side's holder; since handleBaseMessage
     * branches on item type, this row always uses the service avatar, never the stored
     * HEAD_IN_AUDIT one.
     */
    public void handleSendOtherMessage(Context activity, View view, MsgItem msgItemContent) {
        SendOtherGiftMsgHolder holder = (SendOtherGiftMsgHolder) view.getTag();
        ImageLoadUtil.loadImage(msgItemContent.getPicUrl(), holder.tv_content);
        handleBaseMessage(activity, holder, msgItemContent);
    }




    /**
     * Sets the time label and round avatar that most rows share.
     */
    private void handleBaseMessage(Context context, MsgHolderBase holder, MsgItem msgItemContent) {
        // Visibility follows isShowTime, but the text below is set either way.
        if (msgItemContent.isShowTime()) {
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        // A send time of 0 falls back to the current clock time, formatted by getTime rather than
        // getLocationTime.
        if (msgItemContent.getSendTime() == 0) {
            holder.time.setText(TimeUtils.getTime(System.currentTimeMillis()));
        } else {
            holder.time.setText(TimeUtils.getLocationTime(msgItemContent.getSendTime()));
        }
        //系统消息
        if (Constant.SYSTEM_OLD_ID.equals(msgItemContent.getTargetId())) {
            holder.head.setImageResource(R.mipmap.combinedshape);
            return;
        }

        // showType "2" takes the avatar of targetId, any other value the avatar of targetUserId.
        if ("2".equals(msgItemContent.getShowType())) {
            url= getAvatarUrl(msgItemContent.getTargetId());
        } else {
            url=getAvatarUrl(msgItemContent.getTargetUserId());
        }

        // Without an avatar URL the method returns and the head view keeps its previous image.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // Types 1, 2, 3 and 14 are the MINE rows; for them a non-empty "HEAD_IN_AUDIT" preference
        // value replaces the service avatar. This check runs only after url was found non-empty,
        // so a missing service avatar skips it as well.
        if (1 == msgItemContent.getItemType() || 2 == msgItemContent.getItemType() || 3 == msgItemContent.getItemType()|| 14 == msgItemContent.getItemType()) {
            if (TextUtils.isEmpty(UserSPManager.getDataVlaueByKey("HEAD_IN_AUDIT"))) {
                ImageLoadUtil.loadCirImage(url, holder.head, R.mipmap.pic_round, 0);
            }else {
                ImageLoadUtil.loadCirImage(UserSPManager.getDataVlaueByKey("HEAD_IN_AUDIT"), holder.head, R.mipmap.pic_round, 0);
            }
        } else {
            ImageLoadUtil.loadCirImage(url, holder.head, R.mipmap.pic_round, 0);
        }


    }


    /**
     * Looks up the account through the NIM UserService; with no user info the result is "", which
     * makes handleBaseMessage skip the avatar.
     */
    private String getAvatarUrl(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        return info == null ? "" : info.getAvatar();
    }

    /**
     * Rebuilds a URI from scheme, host and encoded path only, so port, query and fragment are
     * dropped: a URI with a query string loses everything from the "?" on; null gives "".
     */
    private static String getHttpUrl4Uri(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + uri.getEncodedPath();
    }

    /**
     * Inflates the row layout for an item type through the adapter; any unlisted type,
     * MSGTYPE_INVALIED included, falls back to the other-side text layout. setTagWithHolder must
     * then be called with the same type.
     */
    public View inflateViewById(AdapterBaseVS adapter, int itemType) {
        View view;
        switch (itemType) {
            case MsgTools.MsgType.MSGTYPE_MINE_TEXT:
                view = adapter.inflateView(R.layout.item_chat_mine_message_text, null);
                break;
            case MsgTools.MsgType.MSGTYPE_MINE_IMAGE:
                view = adapter.inflateView(R.layout.item_chat_mine_message_image, null);
                break;
            case MsgTools.MsgType.MSGTYPE_MINE_VOICE:
                view = adapter.inflateView(R.layout.item_chat_mine_message_voice, null);
                break;
            case MsgTools.MsgType.MSGTYPE_OTHER_TEXT:
                view = adapter.inflateView(R.layout.item_chat_other_message_text, null);
                break;
            case MsgTools.MsgType.MSGTYPE_OTHER_IMAGE:
                view = adapter.inflateView(R.layout.item_chat_other_message_image, null);
                break;
            case MsgTools.MsgType.MSGTYPE_OTHER_VOICE:
                view = adapter.inflateView(R.layout.item_chat_other_message_voice, null);
                break;
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_GIFT:
                view = adapter.inflateView(R.layout.item_chat_other_message_gift, null);
                break;
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_CALL:
                view = adapter.inflateView(R.layout.item_chat_other_message_call, null);
                break;
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_VIDEO:
                view = adapter.inflateView(R.layout.item_chat_other_message_video_s, null);
                break;
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_PHOTO:
                view = adapter.inflateView(R.layout.item_chat_other_message_image_s, null);
                break;
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_VOICE:
                view = adapter.inflateView(R.layout.item_chat_other_message_voice_s, null);
                break;
            case MsgTools.MsgType.MSGTYPE_ATTENTION:
                view = adapter.inflateView(R.layout.item_chat_message_attention, null);
                // Attention rows get their card background set in code right after inflation.
                view.findViewById(R.id.llAttention).setBackgroundResource(R.mipmap.pic_attention_msg);
                break;
            case MsgTools.MsgType.MSGTYPE_ADD_FRIENDS:
                view = adapter.inflateView(R.layout.item_chat_add_friend_text, null);
                break;
            case MsgTools.MsgType.MSGTYPE_MINE_SEND_GIFT:
                view = adapter.inflateView(R.layout.item_send_mine_gift_message_text, null);
                break;
            case MsgTools.MsgType.MSGTYPE_OTHER_SEND_GIFT:
                view = adapter.inflateView(R.layout.item_send_other_gift_message_text, null);
                break;
            case MsgTools.MsgType.MSGTYPE_HTML_PAYMENT:
                view = adapter.inflateView(R.layout.item_html_payment_message_text, null);
                break;

            default:
                view = adapter.inflateView(R.layout.item_chat_other_message_text, null);
                break;

        }
        return view;
    }


    /**
     * Creates the holder for a type and stores it as the view's tag, where the handle methods read
     * it. Mine and other variants share one holder class, and all five ask-for types share
     * AskForMsgHolder; any type not listed leaves the tag unchanged, so the fallback layout from
     * inflateViewById gets no holder here.
     */
    public void setTagWithHolder(int itemType, View view) {
        switch (itemType) {
            case MsgTools.MsgType.MSGTYPE_MINE_TEXT:
            case MsgTools.MsgType.MSGTYPE_OTHER_TEXT:
                view.setTag(new TextMsgHolder(view));
                break;
            case MsgTools.MsgType.MSGTYPE_MINE_IMAGE:
            case MsgTools.MsgType.MSGTYPE_OTHER_IMAGE:
                view.setTag(new ImageMsgHolder(view));
                break;
            case MsgTools.MsgType.MSGTYPE_MINE_VOICE:
            case MsgTools.MsgType.MSGTYPE_OTHER_VOICE:
                view.setTag(new VoiceMsgHolder(view));
                break;
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_CALL:
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_VIDEO:
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_GIFT:
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_PHOTO:
            case MsgTools.MsgType.MSGTYPE_ASK_FOR_VOICE:
                view.setTag(new AskForMsgHolder(view));
                break;
            case MsgTools.MsgType.MSGTYPE_ADD_FRIENDS:
                view.setTag(new AddFriendMsgHolder(view));
                break;
            case MsgType.MSGTYPE_MINE_SEND_GIFT:
                view.setTag(new SendMineGiftMsgHolder(view));
                break;
            case MsgType.MSGTYPE_OTHER_SEND_GIFT:
                view.setTag(new SendOtherGiftMsgHolder(view));
                break;
            case MsgType.MSGTYPE_ATTENTION:
                view.setTag(new AttentionMsgHolder(view));
                break;
            case MsgType.MSGTYPE_HTML_PAYMENT:
                view.setTag(new MsgHtmlPayHolder(view));
                break;
        }
    }
}
