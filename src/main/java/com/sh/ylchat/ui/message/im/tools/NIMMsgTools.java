/*
 * Turns NetEase IM (NIM SDK) messages, custom notifications and recent contacts into the app's
 * MsgItem and ConverModel view models. formatMsg runs getMsgItem over a message list, and for P2P
 * text messages getMsgItem passes the work to setMsgItem, which classifies them by the extension
 * tag stored under "wangYiMsgType". getCustomNotificationMsgItem decodes JSON notification content
 * keyed by "msgTypeCode", and getCovModels builds the conversation list through getConverModel. An
 * item type of -1 or the tag "msgtype_invalied" marks entries to drop. Several branches also write
 * preferences through UserSPManager, insert moment records through DynamicTable, or pass messages
 * and conversations to WangIM removal calls.
 */
package com.sh.ylchat.ui.message.im.tools;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.db.DynamicTable;
import com.sh.ylchat.model.ConverModel;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.utils.TimeUtils;
import com.sh.ylchat.utils.UserSPManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NIMMsgTools {

    /**
     * Item-type codes written through MsgItem.setItemType. MSGTYPE_INVALIED is -1, the same value
     * formatMsg and the notification branches use to mark an item for dropping. MINE and OTHER
     * pairs split each kind by whether the stored "userId" matches the sender.
     */
    public interface MsgType {
        int MSGTYPE_INVALIED = -1;
        int MSGTYPE_MINE_TEXT = 1;
        int MSGTYPE_MINE_IMAGE = 2;
        int MSGTYPE_MINE_VOICE = 3;
        int MSGTYPE_OTHER_TEXT = 4;
        int MSGTYPE_OTHER_IMAGE = 5;
        int MSGTYPE_OTHER_VOICE = 6;
        //主播
        int MSGTYPE_ASK_FOR_GIFT = 7;
        int MSGTYPE_ASK_FOR_CALL = 8;
        int MSGTYPE_ASK_FOR_VIDEO = 9;
        int MSGTYPE_ASK_FOR_PHOTO = 10;
        int MSGTYPE_ASK_FOR_VOICE = 11;
        int MSGTYPE_ATTENTION = 12;
        int MSGTYPE_ADD_FRIENDS = 13;

        int MSGTYPE_MINE_SEND_GIFT = 14;
        int MSGTYPE_OTHER_SEND_GIFT = 15;
        //html
        int MSGTYPE_HTML_PAYMENT = 16;
    }

    /**
     * Tag strings compared against the "wangYiMsgType" extension value in setMsgItem and the
     * "msgTypeCode" notification field in getCustomNotificationMsgItem. MSG_TEXT, MSG_IMAGE,
     * MSG_VOICE and MSGTYPE_INVALIED are also assigned locally by getConverModel to classify
     * conversation previews.
     */
    public interface MsgTag {
        String MSG_TEXT = "msg_text";
        String MSGTYPE_INVALIED = "msgtype_invalied";

        String MSG_IMAGE = "msg_image";
        String MSG_VOICE = "msg_voice";
        String MSG_VIDEO = "video_normal_hangup";
        String MSG_VOICE_CALL = "voice_normal_hangup";
        String MSG_VIDEO_HANGUP = "video_hangup";
        String MSG_VOICE_HANGUP = "voice_hangup";

        String MISS_CALL_MSG = "video:missCallMsg";     //未接来电
        String MIXED_RECEIVR_Goods = "video:gift";         //收到礼物
        String MIXED_RECEIVR_DIALOG = "video:dialog";
        String MISS_VIDEO_LURE = "video:lure";
        String ATTENTION = "video:attention";               //关注
        String MSG_SEND_MINE_GIFT = "send_mine_gift";            //发送礼物成功
        String PUSH_HTML_PAYMENT = "push_html_payment";
        String PUSH_NEW_USER_FREE_VIDEO = "push_new_user_free_video";
        String MSG_TYPE_CODE_GET_RECHARGE_INFO = "user:payInfo";

        String VIDEO_SUCCESS = "video:successfulDeduction";               //视频通话扣费

        String CALL_BACK = "video:sysCalling";               //立即反拨

        String MSG_TYPE_CODE_DYNAMIC_COMMENTS = "video:dynamicComments";   //动态评论
        String MSG_TYPE_CODE_DYNAMIC_LIKE = "video:dynamicLike";   //动态点赞
        String MSG_TYPE_CODE_VIDEO_HANG_UP = "video:hangUp";   //视频挂断
        String MSG_TYPE_CODE_PLEASE_A01_TYPE = "video:A01";   //请求语音
        String MSG_TYPE_CODE_PLEASE_A02_TYPE = "video:A02";   //请求视频
        String MSG_TYPE_CODE_PLEASE_A03_TYPE = "video:A03";   //请求照片
        String MSG_TYPE_CODE_PLEASE_A04_TYPE = "video:A04";   //请求礼物
        String MSG_TYPE_CODE_PLEASE_A05_TYPE = "video:A05";   //请求通话
        String MSG_TYPE_CODE_PAY_MEDIA_ID = "video:payMediaId";   //付费消息状态改变
        String MSG_TYPE_CODE_RECHARGE_SUCCESS = "video:rechargeSuccess";   //充值成功
        String MESSAGE_TYPE_RECHARGE_SUCCESS = "SY:RechargeMsg";   //充值成功
        String MSG_TYPE_CODE_ANCHOR_MISSION_SUCCESS = "anchor_mission_success";//新任务成功弹窗
        String MESSAGE_TYPE_PUSH_FALSE_VIDEO_MSG = "video:fakeVideo"; //假视频推送
        String MSG_TYPE_CODE_ADD_FRIEND = "video:addFriend"; //加好友
        String MSG_TYPE_CODE_ANCHOR_ONLINE = "video:anchorOnline"; // 主播上线推送
        String MSG_TYPE_CODE_RECHARGE_VIP_CALLBACK = "pay_result_notice"; // 充值成功
        String MSG_TYPE_USER_CHANGE_TO_ANCHOR = "user_change_to_anchor"; // 申请主播通过

        String MESSAGE_TYPE_GROUP_GIFT = "video:groupSendGift";
        String MESSAGE_TYPE_GROUP_RECHARGE = "video:groupRecharge";
        String MESSAGE_TYPE_GROUP_CALLING_ANCHOR_MSG = "video:anchorGroupCalling";
        String PUSH_NEW_USER_DISCOUNTS_RECHARGE = "video:discountsRecharge";// 首充提示

    }


    /**
     * Converts in input order and keeps an item only if both checks pass. For example, a P2P
     * gift-tagged text message gets item type -1 in setMsgItem and is skipped here. The list must
     * be non-null, because the loop dereferences it directly.
     */
    public static List<MsgItem> formatMsg(List<IMMessage> messages) {
        List<MsgItem> msgItems = new ArrayList<>();
        for (IMMessage message : messages) {
            MsgItem item = getMsgItem(message);
            // Both markers are checked because different paths flag rejection differently:
            // getMsgItem sets the type to MSGTYPE_INVALIED (-1), while other paths may set only
            // the tag.
            if (MsgTag.MSGTYPE_INVALIED.equals(item.getMsgTag()) || -1 == item.getItemType()) {
                continue;
            }
            msgItems.add(item);
        }
        return msgItems;
    }

    /**
     * Fills the fields common to every message first, then resolves the displayed peer, and for
     * P2P sessions classifies by NIM message type. Text is delegated to setMsgItem, while image
     * and audio are handled inline. For non-P2P sessions no item type is set here, so the value
     * depends on MsgItem's default.
     */
    public static MsgItem getMsgItem(IMMessage msg) {
        MsgItem item = new MsgItem();
        item.setMessageType("2");
        item.setImMessage(msg);
        item.setuId(msg.getUuid());
        item.setSendTime(msg.getTime());
        item.setSenderUserId(msg.getFromAccount());
        item.setMsgType(msg.getMsgType().name());
        item.setTargetId(msg.getSessionId());
        item.setSentStatus(String.valueOf(msg.getStatus().getValue()));

        // Despite its name, this holds the sender's account, so every "mine" test below compares
        // the stored "userId" with the sender.
        String localUserId = msg.getFromAccount();
        Map<String, Object> map = msg.getRemoteExtension();
        // Sender details carried in the remote extension take priority. String.valueOf turns a
        // missing or null id into the text "null", while the name and avatar are cast and stay
        // null.
        if (null != map && map.containsKey("sendMsgUserId")) {
            item.setTargetUserId(String.valueOf(map.get("sendMsgUserId")));
            item.setTargetName(((String) map.get("sendMsgUserName")));
            item.setTargetAvatar((String) map.get("sendMsgUserAvatarUrl"));
        } else {
            // 扩展字段里没有发送者信息时，从云信用户资料中读取
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(localUserId);
            // If the SDK has no cached profile, the target fields stay unset.
            if (null != userInfo) {
                item.setTargetUserId(localUserId);
                item.setTargetName(userInfo.getName());
                item.setTargetAvatar(userInfo.getAvatar());
            }
        }
        // Show type "1" is applied only when the sender is the logged-in user. Otherwise the field
        // keeps whatever MsgItem defaults to.
        if (UserSPManager.getVlaueByKey("userId").equals(localUserId)) {
            item.setShowType("1");
        }

        if (msg.getSessionType() == SessionTypeEnum.P2P) {
            // Only text, image and audio are supported. Any other type is flagged -1, handed to
            // WangIM.deleteMessage, and returned early so formatMsg drops it.
            if (!(msg.getMsgType().getValue() == MsgTypeEnum.text.getValue()
                    || msg.getMsgType().getValue() == MsgTypeEnum.image.getValue()
                    || msg.getMsgType().getValue() == MsgTypeEnum.audio.getValue())) {
                item.setItemType(MsgType.MSGTYPE_INVALIED);
                WangIM.deleteMessage(msg);
                return item;
            }
            if (msg.getMsgType().getValue() == MsgTypeEnum.text.getValue()) {
                setMsgItem(item, msg);
            } else if (msg.getMsgType().getValue() == MsgTypeEnum.image.getValue()) {
                // 图片相关处理
                if (null != map) {
                    // Each value goes through String.valueOf, so an absent key yields the string
                    // "null" rather than null.
                    item.setPrice(String.valueOf(map.get("price")));
                    item.setGoodsId(String.valueOf(map.get("id")));
                    item.setGoodsType(String.valueOf(map.get("type")));
                    item.setUrl(String.valueOf(map.get("videoUrl")));
                }

                // The flag is set only for the user's own messages. It is true only when the
                // stored value is the String "true"; a Boolean or any other text gives false.
                if (null != map && map.containsKey("senderNeedShow") && localUserId.equals(UserSPManager.getVlaueByKey("userId"))) {
                    item.setSendNeedShow("true".equals(map.get("senderNeedShow")));
                }

                if (UserSPManager.getVlaueByKey("userId").equals(localUserId)) {
                    item.setItemType(MsgType.MSGTYPE_MINE_IMAGE);
                } else {
                    item.setItemType(MsgType.MSGTYPE_OTHER_IMAGE);
                }
                item.setContent("我给你发了一张照片");
                // The thumbnail URL serves as both the local and remote URI. The cast assumes an
                // image message always carries an ImageAttachment.
                item.setLocalUri(((ImageAttachment) msg.getAttachment()).getThumbUrl());
                item.setRemoteUri(((ImageAttachment) msg.getAttachment()).getThumbUrl());

            } else if (msg.getMsgType().getValue() == MsgTypeEnum.audio.getValue()) {

                if (null != map && map.containsKey("senderNeedShow") && localUserId.equals(UserSPManager.getVlaueByKey("userId"))) {
                    item.setSendNeedShow("true".equals(map.get("senderNeedShow")));
                }
                if (UserSPManager.getVlaueByKey("userId").equals(localUserId)) {
                    item.setItemType(MsgType.MSGTYPE_MINE_VOICE);
                } else {
                    item.setItemType(MsgType.MSGTYPE_OTHER_VOICE);
                }
                AudioAttachment video = ((AudioAttachment) msg.getAttachment());

                item.setContent("给你发了一个语音");
                // Prefers the local file path and falls back to the download URL when the path is
                // empty.
                item.setVoiceUri(StringUtil.isEmpty(video.getPath()) ? video.getUrl() : video.getPath());
                // NIM reports duration in milliseconds, and integer division truncates to whole
                // seconds. For example, 2500 becomes 2 and 800 becomes 0.
                item.setDuration(video.getDuration() / 1000);
            }
        }
        return item;
    }

    /**
     * Decodes a P2P custom notification whose content is a JSON object with a "msgTypeCode" string
     * and a "msgData" field that is itself a JSON string, then branches on the code. Most branches
     * set item type -1, so such items are not chat bubbles. The recharge-VIP callback and the two
     * moment branches leave the item type unset here.
     */
    public static MsgItem getCustomNotificationMsgItem(CustomNotification msg) {
        MsgItem item = new MsgItem();
        item.setMessageType("2");
        item.setSendTime(msg.getTime());
        item.setSenderUserId(msg.getFromAccount());
        item.setTargetId(msg.getSessionId());

        if (msg.getSessionType() == SessionTypeEnum.P2P) {
            String msgTag = "";
            JSONObject jsonObject = null;
            if (null != msg.getContent()) {
                String content = msg.getContent();
                try {
                    // Content that is not valid JSON throws, and the exception is swallowed.
                    // msgTag then stays "" and the final else branch gives item type -1.
                    JSONObject object = JSON.parseObject(content);
                    String code = "";
                    if (null != object && object.containsKey("msgTypeCode")) {
                        code = object.getString("msgTypeCode");
                    }
                    if (null != object && object.containsKey("msgData")) {
                        // msgData is parsed a second time because it arrives as an embedded string
                        // rather than a nested object.
                        jsonObject = JSONObject.parseObject(object.getString("msgData"));
                    }
                    msgTag = code;
                } catch (Exception e) {
                    // 内容不是合法 JSON 时按未知消息处理
                }
            }

            // The tag is recorded before it is cleared below. An item whose msgData is missing
            // keeps its real code in msgTag but still falls through to the final else branch.
            item.setMsgTag(msgTag);
            if (null == jsonObject) {
                // 缺少数据字段时按未知消息处理
                msgTag = "";
            }
            if (MsgTag.MSG_TYPE_USER_CHANGE_TO_ANCHOR.equals(msgTag)) {// 主播申请通过
                item.setContent(jsonObject.getString("content"));
                item.setItemType(-1);
            } else if (MsgTag.PUSH_NEW_USER_DISCOUNTS_RECHARGE.equals(msgTag)) {//首充提示
                item.setItemType(-1);
            } else if (MsgTag.MSG_TYPE_CODE_RECHARGE_VIP_CALLBACK.equals(msgTag)) {// 充值成功通知
                item.setOrderNo(jsonObject.getString("orderNo"));
                item.setPayChannel(jsonObject.getString("payChannel"));
                item.setPrice(jsonObject.getString("amount"));
                item.setGoodsType(jsonObject.getString("goodsType"));
                item.setMsgTag(MsgTag.MSG_TYPE_CODE_RECHARGE_VIP_CALLBACK);
            } else if (MsgTag.VIDEO_SUCCESS.equals(msgTag)) {//视频通话扣费
                item.setItemType(-1);
            } else if (MsgTag.MSG_TYPE_CODE_ANCHOR_ONLINE.equals(msgTag)) {//主播上线
                item.setUserId(jsonObject.getString("userId"));
                item.setUserName(jsonObject.getString("nick"));
                item.setUserAvatar(jsonObject.getString("avatarUrl"));
                item.setMsgTag(MsgTag.MSG_TYPE_CODE_ANCHOR_ONLINE);
                item.setItemType(-1);
            }else if (MsgTag.MSG_TYPE_CODE_RECHARGE_SUCCESS.equals(msgTag)) {//充值成功
                item.setGoldNumber(jsonObject.getString("amount"));
                item.setOrderNo(jsonObject.getString("orderNo"));
                item.setCurrency(jsonObject.getString("currency"));
                item.setPayChannel(jsonObject.getString("payChannel"));
                item.setMsgTag(MsgTag.MSG_TYPE_CODE_RECHARGE_SUCCESS);
                item.setItemType(-1);
            } else if (MsgTag.MESSAGE_TYPE_RECHARGE_SUCCESS.equals(msgTag)) {//充值成功
                item.setMsgTag(MsgTag.MESSAGE_TYPE_RECHARGE_SUCCESS);
                item.setItemType(-1);
            }else if (MsgTag.MSG_TYPE_CODE_ANCHOR_MISSION_SUCCESS.equals(msgTag)) {//新任务成功
                item.setGoldNumber(jsonObject.getString("goldNumber"));
                // The "type" field from msgData is stored in the order-number slot.
                item.setOrderNo(jsonObject.getString("type"));
                item.setMsgTag(MsgTag.MSG_TYPE_CODE_ANCHOR_MISSION_SUCCESS);
                item.setItemType(-1);
            } else if (MsgTag.MSG_TYPE_CODE_VIDEO_HANG_UP.equals(msgTag)) {//视频挂断
                item.setSenderUserId(jsonObject.getString("callVideoUserId"));
                item.setGoodsId(jsonObject.getString("chatId"));
                item.setMsgTag(MsgTag.MSG_TYPE_CODE_VIDEO_HANG_UP);
                item.setItemType(-1);
            } else if (MsgTag.MSG_TYPE_CODE_DYNAMIC_COMMENTS.equals(msgTag)) {//动态评论，存入本地用于未读提示
                // Comment notifications are stored locally through DynamicTable with
                // moment_msg_type "1". The time is the notification's own timestamp, formatted by
                // TimeUtils.
                DynamicInfo.NewsBean dynamicInfo = new DynamicInfo.NewsBean();
                dynamicInfo.setMomentId(jsonObject.getString("momentId"));
                dynamicInfo.setUserId(jsonObject.getString("userId"));
                dynamicInfo.setName(jsonObject.getString("nick"));
                dynamicInfo.setAvatarUrl(jsonObject.getString("avatarUrl"));
                dynamicInfo.setContent(jsonObject.getString("content"));
                dynamicInfo.setMoment_msg_type("1");
                dynamicInfo.setCreatedAt(TimeUtils.getDateToString(msg.getTime()));
                //最新的消息
                DynamicTable.insertMsg(dynamicInfo);
            } else if (MsgTag.MSG_TYPE_CODE_DYNAMIC_LIKE.equals(msgTag)) {//动态点赞，存入本地用于未读提示
                // Same record shape as the comment branch, but moment_msg_type "2" marks it as a
                // like.
                DynamicInfo.NewsBean dynamicInfo = new DynamicInfo.NewsBean();
                dynamicInfo.setMomentId(jsonObject.getString("momentId"));
                dynamicInfo.setUserId(jsonObject.getString("userId"));
                dynamicInfo.setName(jsonObject.getString("nick"));
                dynamicInfo.setAvatarUrl(jsonObject.getString("avatarUrl"));
                dynamicInfo.setContent(jsonObject.getString("content"));
                dynamicInfo.setMoment_msg_type("2");
                dynamicInfo.setCreatedAt(TimeUtils.getDateToString(msg.getTime()));
                //最新的消息
                DynamicTable.insertMsg(dynamicInfo);
            }else if (MsgTag.MSG_TYPE_CODE_ADD_FRIEND.equals(msgTag)) {//加好友
                item.setItemType(-1);
            } else if (MsgTag.MSG_TYPE_CODE_PAY_MEDIA_ID.equals(msgTag)) {//支付成功
                item.setItemType(-1);
                // Appends the paid media id to the list stored under "private_chat_list" and
                // writes the whole list back, starting a new list when none is stored. Duplicates
                // are not filtered, so a repeated notification adds the id again.
                List<String> mediaIdList = UserSPManager.getStringListVlaueByKey("private_chat_list");
                // The cast requires "id" to arrive as a JSON string; a numeric id would throw
                // ClassCastException.
                String mediaId = (String) jsonObject.get("id");
                if (null != mediaIdList) {
                    mediaIdList.add(mediaId);
                } else {
                    mediaIdList = new ArrayList<>();
                    mediaIdList.add(mediaId);
                }
                UserSPManager.saveStringListVlaueByKey("private_chat_list", mediaIdList);
            } else if (MsgTag.MESSAGE_TYPE_GROUP_GIFT.equals(msgTag)) {// 群发礼物

                // Fields read with a plain String cast must be JSON strings. Fields read with
                // String.valueOf accept numbers too, and an absent key becomes "null".
                item.setPicUrl((String) jsonObject.get("url"));
                item.setUserId(String.valueOf(jsonObject.get("userId")));
                item.setUserName((String) jsonObject.get("nick"));
                item.setUserAvatar((String) jsonObject.get("avatarUrl"));
                item.setTargetUserId(String.valueOf(jsonObject.get("targetUserId")));
                item.setTargetName((String) jsonObject.get("targetName"));
                item.setGoodsName((String) jsonObject.get("name"));
                item.setItemType(-1);

            } else if (MsgTag.MESSAGE_TYPE_GROUP_RECHARGE.equals(msgTag)) {// 群充值
                item.setUserId(String.valueOf(jsonObject.get("userId")));
                item.setUserName((String) jsonObject.get("nick"));
                item.setUserAvatar((String) jsonObject.get("avatarUrl"));
                item.setGoldNumber((String) jsonObject.get("amount"));
                item.setItemType(-1);

            } else if (MsgTag.MESSAGE_TYPE_GROUP_CALLING_ANCHOR_MSG.equals(msgTag)) {// 群呼主播
                item.setUserId(String.valueOf(jsonObject.get("anchorId")));
                item.setItemType(-1);
            } else if (MsgTag.MESSAGE_TYPE_PUSH_FALSE_VIDEO_MSG.equals(msgTag)) {
                item.setTargetUserId(String.valueOf(jsonObject.get("userId")));
                item.setTargetName((String) jsonObject.get("nick"));
                item.setTargetAvatar((String) jsonObject.get("avatarUrl"));
                item.setUrl(String.valueOf(jsonObject.get("videoUrl")));
                // The "firstVisit" value is stored in the picture URL field.
                item.setPicUrl(String.valueOf(jsonObject.get("firstVisit")));
                item.setMsgTag(MsgTag.MESSAGE_TYPE_PUSH_FALSE_VIDEO_MSG);
                item.setItemType(-1);

            } else if (MsgTag.CALL_BACK.equals(msgTag)) {

                item.setTargetSex(String.valueOf(jsonObject.get("sex")));
                item.setTargetAge(String.valueOf(jsonObject.get("age")));
                item.setTargetUserId(String.valueOf(jsonObject.get("userId")));
                item.setTargetName((String) jsonObject.get("nick"));
                item.setTargetAvatar((String) jsonObject.get("avatarUrl"));
                item.setVideoUrl((String) jsonObject.get("videoUrl"));
                item.setPicUrl((String) jsonObject.get("picUrl"));

                item.setItemType(-1);
            } else if (MsgTag.MIXED_RECEIVR_DIALOG.equals(msgTag)) {

                item.setTargetSex(String.valueOf(jsonObject.get("sex")));
                item.setTargetAge(String.valueOf(jsonObject.get("age")));
                item.setTargetUserId(String.valueOf(jsonObject.get("userId")));
                item.setTargetName((String) jsonObject.get("nick"));
                item.setTargetAvatar((String) jsonObject.get("avatarUrl"));
                item.setItemType(-1);

            } else if (MsgTag.MISS_VIDEO_LURE.equals(msgTag)) {
                // When "name" is empty or absent, only "status" is kept. Otherwise the name and
                // description are stored instead and status is ignored.
                if (TextUtils.isEmpty((CharSequence) jsonObject.get("name"))) {
                    item.setTdStatus((String) jsonObject.get("status"));
                } else {
                    item.setTdName((String) jsonObject.get("name"));
                    item.setTdDescription((String) jsonObject.get("description"));
                }
                item.setItemType(-1);
            } else {
                // Unknown codes, and any notification whose tag was cleared above, end here with
                // item type -1.
                item.setItemType(-1);
            }
        }

        return item;
    }


    /**
     * Classifies a P2P text message by the tag stored under "wangYiMsgType" in its remote
     * extension, copying tag-specific extension fields into the item and choosing a MINE or OTHER
     * type. Messages with no extension or no tag reach the final two branches and become plain
     * text bubbles. Every branch that reads map is reachable only when the tag was found, so map
     * is non-null there.
     */
    private static void setMsgItem(MsgItem msgItem, IMMessage msg) {
        // Here localUserId really is the logged-in user, unlike in getMsgItem.
        String localUserId = UserSPManager.getVlaueByKey("userId");
        String senderId = msg.getFromAccount();
        msgItem.setContent(msg.getContent());
        Map<String, Object> map = msg.getRemoteExtension();
        String msgTag = "";

        if (null != map) {
            map = msg.getRemoteExtension();
            if (null != map && map.containsKey("wangYiMsgType")) {
                msgTag = (String) map.get("wangYiMsgType");
            }

            if (null != map && map.containsKey("senderNeedShow") && senderId.equals(UserSPManager.getVlaueByKey("userId"))) {
                msgItem.setSendNeedShow("true".equals(map.get("senderNeedShow")));
            }
        }
        // The tag is stored even when empty, so callers can tell untagged text apart from tagged
        // messages.
        msgItem.setMsgTag(msgTag);

        // Gift messages are not shown as bubbles: they get item type -1 and are passed to
        // WangIM.deleteMessage after their fields are copied.
        if (MsgTag.MIXED_RECEIVR_Goods.equals(msgTag)) { //礼物

            msgItem.setExtra(String.valueOf(map.get("txtInfo")));
            msgItem.setPicUrl((String) map.get("url"));

            if (map.containsKey("effectUrl")) {
                msgItem.setEffectUrl((String) map.get("effectUrl"));
            }
            msgItem.setItemType(-1);
            WangIM.deleteMessage(msg);
        } else if (MsgTag.MISS_CALL_MSG.equals(msgTag)) {//未接来电

            // Side effect: a missed-call message stores "1" under "OpenCamera" before being shown
            // as a normal text bubble.
            UserSPManager.saveVlaueByKey("OpenCamera", "1");
            if (localUserId.equals(senderId)) {
                msgItem.setItemType(MsgType.MSGTYPE_MINE_TEXT);
            } else {
                msgItem.setItemType(MsgType.MSGTYPE_OTHER_TEXT);
            }
        } else if (MsgTag.MSG_TYPE_CODE_PLEASE_A04_TYPE.equals(msgTag)) {//请求礼物
            msgItem.setPicUrl((String) map.get("picUrl"));
            msgItem.setGoodsId((String) map.get("goodsId"));
            // Values are cast, not converted, so price and goodsId must be JSON strings here. The
            // photo and voice branches convert price with String.valueOf and also accept numbers.
            msgItem.setPrice((String) map.get("price"));
            msgItem.setGoodsName((String) map.get("goodsName"));
            msgItem.setItemType(MsgType.MSGTYPE_ASK_FOR_GIFT);
        } else if (MsgTag.MSG_TYPE_CODE_PLEASE_A05_TYPE.equals(msgTag)) {//请求通话
            msgItem.setItemType(MsgType.MSGTYPE_ASK_FOR_CALL);
        } else if (MsgTag.MSG_TYPE_CODE_PLEASE_A02_TYPE.equals(msgTag)) {//请求视频
            msgItem.setUrl((String) map.get("videoUrl"));
            msgItem.setPicUrl((String) map.get("picUrl"));
            msgItem.setPrice((String) map.get("price"));
            msgItem.setGoodsId((String) map.get("goodsId"));
            msgItem.setItemType(MsgType.MSGTYPE_ASK_FOR_VIDEO);
        } else if (MsgTag.MSG_TYPE_CODE_PLEASE_A03_TYPE.equals(msgTag)) {//请求照片
            msgItem.setPicUrl((String) map.get("picUrl"));
            msgItem.setPrice(String.valueOf(map.get("price")));
            msgItem.setGoodsId((String) map.get("goodsId"));
            msgItem.setItemType(MsgType.MSGTYPE_ASK_FOR_PHOTO);
        }else if (MsgTag.MSG_TYPE_CODE_PLEASE_A01_TYPE.equals(msgTag)) {//请求语音
            msgItem.setVoiceUri((String) map.get("voiceUrl"));
            msgItem.setPrice(String.valueOf(map.get("price")));
            msgItem.setGoodsId((String) map.get("goodsId"));
            msgItem.setItemType(MsgType.MSGTYPE_ASK_FOR_VOICE);
        } else if (MsgTag.ATTENTION.equals(msgTag)) {//关注
            msgItem.setTargetUserId(String.valueOf(map.get("userId")));
            msgItem.setTargetName((String) map.get("nick"));
            msgItem.setTargetAvatar((String) map.get("avatarUrl"));

            // Side is decided by the "userId" in the extension rather than the sender. The item is
            // "mine" when that id is the logged-in user.
            if (localUserId.equals(msgItem.getTargetUserId())) {
                msgItem.setItemType(MsgType.MSGTYPE_MINE_TEXT);
            } else {
                msgItem.setItemType(MsgType.MSGTYPE_OTHER_TEXT);
            }
        } else if (MsgTag.MSG_VIDEO.equals(msgTag)) {//视频通话结束
            msgItem.setTargetUserId(String.valueOf(map.get("userId")));
            msgItem.setTargetName((String) map.get("nick"));
            msgItem.setTargetAvatar((String) map.get("avatarUrl"));

            if (localUserId.equals(msgItem.getTargetUserId())) {
                msgItem.setItemType(MsgType.MSGTYPE_MINE_TEXT);
            } else {
                msgItem.setItemType(MsgType.MSGTYPE_OTHER_TEXT);
            }

        } else if (MsgTag.MSG_VOICE_CALL.equals(msgTag)) { //语音通话结束
            msgItem.setTargetUserId(String.valueOf(map.get("userId")));
            msgItem.setTargetName((String) map.get("nick"));
            msgItem.setTargetAvatar((String) map.get("avatarUrl"));

            if (localUserId.equals(msgItem.getTargetUserId())) {
                msgItem.setItemType(MsgType.MSGTYPE_MINE_TEXT);
            } else {
                msgItem.setItemType(MsgType.MSGTYPE_OTHER_TEXT);
            }

        } else if (MsgTag.MSG_VIDEO_HANGUP.equals(msgTag)) { //对方挂断
            msgItem.setTargetUserId(String.valueOf(map.get("userId")));
            msgItem.setTargetName((String) map.get("nick"));
            msgItem.setTargetAvatar((String) map.get("avatarUrl"));

            // Hangup notices default to comparing the sender. When the extension also carries
            // "toUserId", the extension's "userId" is compared instead. For example, if the sender
            // is B and the userId is A (us) with toUserId present, the item is shown as MINE.
            String chkUserId = senderId;

            if (null != map && map.containsKey("toUserId")) {
                chkUserId = msgItem.getTargetUserId();
            }
            if (localUserId.equals(chkUserId)) {
                msgItem.setItemType(MsgType.MSGTYPE_MINE_TEXT);
            } else {
                msgItem.setItemType(MsgType.MSGTYPE_OTHER_TEXT);
            }

        } else if (MsgTag.MSG_VOICE_HANGUP.equals(msgTag)) { //语音通话对方已挂断
            msgItem.setTargetUserId(String.valueOf(map.get("userId")));
            msgItem.setTargetName((String) map.get("nick"));
            msgItem.setTargetAvatar((String) map.get("avatarUrl"));

            String chkUserId = senderId;

            if (null != map && map.containsKey("toUserId")) {
                chkUserId = msgItem.getTargetUserId();
            }

            if (localUserId.equals(chkUserId)) {
                msgItem.setItemType(MsgType.MSGTYPE_MINE_TEXT);
            } else {
                msgItem.setItemType(MsgType.MSGTYPE_OTHER_TEXT);
            }

        } else if (MsgTag.MSG_SEND_MINE_GIFT.equals(msgTag)) { //发送礼物
            if (localUserId.equals(senderId)) {
                msgItem.setItemType(MsgType.MSGTYPE_MINE_SEND_GIFT);
            } else {
                msgItem.setItemType(MsgType.MSGTYPE_OTHER_SEND_GIFT);
            }
            msgItem.setPicUrl((String) map.get("giftUrl"));
            msgItem.setEffectUrl((String) map.get("effectUrl"));

        } else if (MsgTag.PUSH_HTML_PAYMENT.equals(msgTag)) {
            msgItem.setPicUrl((String) map.get("photoUrl"));
            msgItem.setItemType(MsgType.MSGTYPE_HTML_PAYMENT);

        } else if (MsgTag.PUSH_NEW_USER_FREE_VIDEO.equals(msgTag)) {
            // Side effect: marks "isFirstToHostInfo" as "1" through saveDataVlaueByKey before
            // falling back to the usual sender-based side choice.
            UserSPManager.saveDataVlaueByKey("isFirstToHostInfo", "1");

            if (localUserId.equals(senderId)) {
                msgItem.setItemType(MsgType.MSGTYPE_MINE_TEXT);
            } else {
                msgItem.setItemType(MsgType.MSGTYPE_OTHER_TEXT);
            }

        } else if (localUserId.equals(senderId)) {
            msgItem.setItemType(MsgType.MSGTYPE_MINE_TEXT);
        } else {
            msgItem.setItemType(MsgType.MSGTYPE_OTHER_TEXT);
        }
    }


    /**
     * Returns an empty list when recentContacts is null or the stored "checkStatus" equals "1".
     * Otherwise contacts marked invalid and those belonging to Constant.PUSH_MSG_USER_ID are
     * skipped. Entries matching SYSTEM_OLD_ID are inserted at index 0, so several such entries end
     * up in reverse of their input order, ahead of all others.
     */
    static List<ConverModel> getCovModels(Context mActivity, List<RecentContact> recentContacts) {
        List<ConverModel> converModels = new ArrayList<>();
        if (null != recentContacts) {
            if (!"1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {

                for (RecentContact msg : recentContacts) {
                    ConverModel model = getConverModel(mActivity, msg);
                    if (MsgTag.MSGTYPE_INVALIED.equals(model.getMsgTag())
                            || Constant.PUSH_MSG_USER_ID.equals(model.getTargetUserId())) {
                        continue;
                    }
                    if (Constant.SYSTEM_OLD_ID.equals(model.getTargetUserId())
                            || Constant.SYSTEM_OLD_ID.equals(model.getTargetId())) {
                        converModels.add(0, model);
                    } else {
                        converModels.add(model);
                    }
                }
            }
        }
        return converModels;
    }

    /**
     * Builds a conversation preview from a recent contact. Null input, the user's own account,
     * unsupported message types and empty text all get the tag "msgtype_invalied", which
     * getCovModels filters out. Image and audio previews use localized placeholder strings instead
     * of content.
     */
    public static ConverModel getConverModel(Context mActivity, RecentContact msg) {
        ConverModel model = new ConverModel();
        model.setMessageType("2");
        if (null != msg) {
            if (Constant.SYSTEM_OLD_ID.equals(msg.getContactId())) {
                //系统广播的消息时间大一个等级  让其置顶
                model.setSendTime(msg.getTime() + (Long.MAX_VALUE / 1000));
            } else {
                model.setSendTime(msg.getTime());
            }
            model.setUnreadMessageCount(msg.getUnreadCount());
            model.setTargetId(msg.getContactId());
            // A conversation with oneself is rejected, and its messages and conversation are
            // handed to WangIM for removal before returning.
            if (msg.getContactId().equals(UserSPManager.getVlaueByKey("userId"))) {
                model.setMsgTag(MsgTag.MSGTYPE_INVALIED);
                WangIM.clearMessage(msg.getContactId());
                WangIM.deleteConversation(msg.getContactId());
                return model;
            } else {
                model.setTargetUserId(msg.getContactId());
            }

            if (!(msg.getMsgType().getValue() == MsgTypeEnum.text.getValue()
                    || msg.getMsgType().getValue() == MsgTypeEnum.image.getValue()
                    || msg.getMsgType().getValue() == MsgTypeEnum.audio.getValue())) {
                model.setMsgTag(MsgTag.MSGTYPE_INVALIED);
                return model;
            }
            // If building the localized preview throws, the raw content is used and the tag is
            // left unset.
            try {
                if (msg.getMsgType().getValue() == MsgTypeEnum.text.getValue()) {
                    if (StringUtil.isEmpty(msg.getContent())) {
                        model.setMsgTag(MsgTag.MSGTYPE_INVALIED);
                    } else {
                        model.setContent(msg.getContent());
                        model.setMsgTag(MsgTag.MSG_TEXT);
                    }
                } else if (msg.getMsgType().getValue() == MsgTypeEnum.image.getValue()) {
                    model.setMsgTag(MsgTag.MSG_IMAGE);
                    model.setContent(mActivity.getString(R.string.string_private_chat_photo));
                } else {
                    model.setMsgTag(MsgTag.MSG_VOICE);
                    model.setContent(mActivity.getString(R.string.string_private_chat_voice));
                }
            } catch (Exception e) {
                model.setContent(msg.getContent());
            }
        } else {
            model.setMsgTag(MsgTag.MSGTYPE_INVALIED);
        }

        return model;
    }


}
