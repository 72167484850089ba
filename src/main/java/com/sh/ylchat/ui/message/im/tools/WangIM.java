/*
 * Wraps the NetEase IM SDK for one chat screen. Instance methods send text, image and voice
 * messages and a video hang-up notification; static methods query, clear and delete conversation
 * history. Each send writes the sender's id, nickname and avatar into the message's remote
 * extension; these were read once from UserSPManager in the constructor. It then reports
 * onSending, hands the message to MsgService and sets the message's status when the SDK answers.
 * Every message an instance builds uses the session type given at construction, while the
 * notification and the static clear and delete calls use P2P.
 */
package com.sh.ylchat.ui.message.im.tools;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sh.ylchat.listener.NIMConversationsCallBack;
import com.sh.ylchat.listener.NIMMsgCallBack;
import com.sh.ylchat.model.ConverModel;
import com.sh.ylchat.utils.UserSPManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网易云信IM SDK 封装
 */

public class WangIM {
    /**
     * Each send stores its message in one of these fields, and that send's callbacks use the
     * message captured when the send started.
     */
    private IMMessage textMessage;
    private IMMessage imageMessage;
    private IMMessage voiceMessage;
    /**
     * Session type for all three send methods, fixed when the instance is built.
     */
    private SessionTypeEnum sessionTypeEnum;
    /**
     * Stays null unless the constructor's context implements NIMMsgCallBack; while it is null,
     * every sending notice and status update below is skipped.
     */
    private NIMMsgCallBack msgCallBack;
    private String userId;
    private String userName;
    private String avatarUrl;

    public WangIM(Context context, SessionTypeEnum sessionTypeEnum) {
        this.sessionTypeEnum = sessionTypeEnum;
        // The sender profile is read only here, so a nickname or avatar saved later is not picked
        // up until a new instance is built.
        userId = UserSPManager.getVlaueByKey("userId");
        userName = UserSPManager.getVlaueByKey("nick");
        avatarUrl = UserSPManager.getVlaueByKey("avatarUrl");
        Log.d("mdd","" + avatarUrl);
        // Only a context that implements NIMMsgCallBack receives send events; with any other
        // context, messages are still sent but nothing is reported back.
        if(context instanceof NIMMsgCallBack){
            msgCallBack=((NIMMsgCallBack) context);
        }
    }

    /**
     * 发送文本消息
     * @param content 内容
     * @param otherMsgUserId 接收者
     * @param remoteHead 自定信息
     */
    public void sendTextMsg(String content,Map<String,Object> remoteHead,String otherMsgUserId){
        textMessage = MessageBuilder.createTextMessage(otherMsgUserId, sessionTypeEnum, content);                 // 创建文本消息
        // A map passed in is changed in place, and the three sender keys overwrite any caller
        // values under the same names; with null, a fresh HashMap carries just those keys.
        if(remoteHead!=null){
            remoteHead.put("sendMsgUserId",userId);//发送者id
            remoteHead.put("sendMsgUserName",userName);//发送者昵称
            remoteHead.put("sendMsgUserAvatarUrl",avatarUrl);//发送着头像
        }else {
            remoteHead=new HashMap<>();
            remoteHead.put("sendMsgUserId",userId);//发送者id
            remoteHead.put("sendMsgUserName",userName);//发送者昵称
            remoteHead.put("sendMsgUserAvatarUrl",avatarUrl);//发送着头像
        }
        textMessage.setRemoteExtension(remoteHead);
        // Only text messages get anti-spam checking turned on; image and voice sends leave the
        // option unset.
        NIMAntiSpamOption antiSpamOption = new NIMAntiSpamOption();
        antiSpamOption.enable = true;
        textMessage.setNIMAntiSpamOption(antiSpamOption);

        if(msgCallBack!=null){
            // The listener sees the message before the SDK is called, so it can show it while the
            // send is pending.
            msgCallBack.onSending(textMessage);//发送中 回调
        }
        // 发送消息。如果需要关心发送结果，可设置回调函数。发送完成时，会收到回调。如果失败，会有具体的错误码。
        final IMMessage sentText = textMessage;
        // The false argument sends this as a new message rather than as a resend.
        NIMClient.getService(MsgService.class).sendMessage(sentText, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.i("ln","发送成功");
                        if(msgCallBack!=null){
                            // The status is set before the listener runs, so the listener can
                            // redraw from the message alone.
                            sentText.setStatus(MsgStatusEnum.success);
                            msgCallBack.onSendSuccess(sentText);//发送成功 回调
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("ln","发送失败"+code);
                        if(msgCallBack!=null){
                            // Failure is also reported through onSendSuccess, so the listener can
                            // tell it from success only by the fail status; the error code goes
                            // only to the log.
                            sentText.setStatus(MsgStatusEnum.fail);
                            msgCallBack.onSendSuccess(sentText);//发送结果 回调
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception is reported exactly like a failure code: fail status, then
                        // onSendSuccess.
                        Log.i("ln","发送失败"+exception.getMessage());
                        if(msgCallBack!=null){
                            sentText.setStatus(MsgStatusEnum.fail);
                            msgCallBack.onSendSuccess(sentText);//发送结果 回调
                        }
                    }
                });
    }



    /**
     * 发送图片消息
     * @param file 路径
     * @param remoteHead 自定信息
     * @param otherMsgUserId 接收者
     */
    public void sendImageMsg(File file, Map<String,Object> remoteHead, String otherMsgUserId){
        // file must not be null, because its name is read here to become the image's display name
        // before anything is sent.
        imageMessage = MessageBuilder.createImageMessage(otherMsgUserId, sessionTypeEnum, file,file.getName());                 // 创建图片消息
        // Sender fields are added exactly as in sendTextMsg, including writing into a caller's
        // map.
        if(remoteHead!=null){
            remoteHead.put("sendMsgUserId",userId);//发送者id
            remoteHead.put("sendMsgUserName",userName);//发送者昵称
            remoteHead.put("sendMsgUserAvatarUrl",avatarUrl);//发送着头像
        }else {
            remoteHead=new HashMap<>();
            remoteHead.put("sendMsgUserId",userId);//发送者id
            remoteHead.put("sendMsgUserName",userName);//发送者昵称
            remoteHead.put("sendMsgUserAvatarUrl",avatarUrl);//发送着头像
        }
        imageMessage.setRemoteExtension(remoteHead);
        if(msgCallBack!=null){
            msgCallBack.onSending(imageMessage);//发送中 回调
        }
        // 发送消息。如果需要关心发送结果，可设置回调函数。发送完成时，会收到回调。如果失败，会有具体的错误码。
        final IMMessage sentImage = imageMessage;
        // Results are handled as in sendTextMsg: success or fail status, reported in every case
        // through onSendSuccess.
        NIMClient.getService(MsgService.class).sendMessage(sentImage, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.i("ln","发送成功");
                        if(msgCallBack!=null){
                            sentImage.setStatus(MsgStatusEnum.success);
                            msgCallBack.onSendSuccess(sentImage);//发送成功 回调
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("ln","发送失败"+code);
                        if(msgCallBack!=null){
                           sentImage.setStatus(MsgStatusEnum.fail);
                            msgCallBack.onSendSuccess(sentImage);//发送结果 回调
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.i("ln","发送失败"+exception.getMessage());
                        if(msgCallBack!=null){
                            sentImage.setStatus(MsgStatusEnum.fail);
                            msgCallBack.onSendSuccess(sentImage);//发送结果 回调
                        }
                    }
                });
    }


    /**
     * 发送语音消息
     * @param file 路径
     * @param duration 时长
     * @param remoteHead 自定信息
     * @param otherMsgUserId 接收者
     */
    public void sendVoiceMsg(File file,long duration,Map<String,Object> remoteHead, String otherMsgUserId){
        // duration is passed straight to the SDK as the audio length, with no conversion here.
        voiceMessage = MessageBuilder.createAudioMessage(otherMsgUserId, sessionTypeEnum, file, duration);
        // Sender fields are added exactly as in sendTextMsg, including writing into a caller's
        // map.
        if(remoteHead!=null){
            remoteHead.put("sendMsgUserId",userId);//发送者id
            remoteHead.put("sendMsgUserName",userName);//发送者昵称
            remoteHead.put("sendMsgUserAvatarUrl",avatarUrl);//发送着头像
        }else {
            remoteHead=new HashMap<>();
            remoteHead.put("sendMsgUserId",userId);//发送者id
            remoteHead.put("sendMsgUserName",userName);//发送者昵称
            remoteHead.put("sendMsgUserAvatarUrl",avatarUrl);//发送着头像
        }
        voiceMessage.setRemoteExtension(remoteHead);
        if(msgCallBack!=null){
            msgCallBack.onSending(voiceMessage);//发送中 回调
        }
        // 发送消息。如果需要关心发送结果，可设置回调函数。发送完成时，会收到回调。如果失败，会有具体的错误码。
        final IMMessage sentVoice = voiceMessage;
        // Results are handled as in sendTextMsg: success or fail status, reported in every case
        // through onSendSuccess.
        NIMClient.getService(MsgService.class).sendMessage(sentVoice, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.i("ln","发送成功");
                        if(msgCallBack!=null){
                            sentVoice.setStatus(MsgStatusEnum.success);
                            msgCallBack.onSendSuccess(sentVoice);//发送成功 回调
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("ln","发送失败"+code);
                        if(msgCallBack!=null){
                            sentVoice.setStatus(MsgStatusEnum.fail);
                            msgCallBack.onSendSuccess(sentVoice);//发送结果 回调
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.i("ln","发送失败"+exception.getMessage());
                        if(msgCallBack!=null){
                            sentVoice.setStatus(MsgStatusEnum.fail);
                            msgCallBack.onSendSuccess(sentVoice);//发送结果 回调
                        }
                    }
                });
    }


    /**
     * 发送自定义通知
     * @param aimAccId 目标ID
     * @param callVideoUserId 视频呼叫用户ID
     * @param channelId 频道ID
     */
    public void sendCustomNotificationMessage(String aimAccId,String callVideoUserId,String channelId) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(aimAccId);
        notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject jsonObject = new JSONObject();
        // The payload is JSON shaped as
        // {"msgTypeCode":"video:hangUp","msgData":{"callVideoUserId":…,"chatId":…}}, so a receiver
        // checks msgTypeCode first and then reads both ids from msgData.
        jsonObject.put("msgTypeCode","video:hangUp");
        JSONObject object = new JSONObject();
        object.put("callVideoUserId",callVideoUserId);
        object.put("chatId",channelId);//频道id
        jsonObject.put("msgData",object);
        notification.setContent(jsonObject.toString());
        // 发送自定义通知
        notification.setSendToOnlineUserOnly(false);
        // With online-only delivery off, push enabled and unread counting on, the notice is set up
        // to reach a recipient who is offline as well.
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        config.enableUnreadCount = true;
        notification.setConfig(config);
        notification.setApnsText("你有视频来电.");//设置推送文案
        // No callback is attached, so the caller is not told whether delivery succeeded.
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    /**
     * 获取聊天会话列表
     * @param context
     * @param nimConversationsCallBack
     */
    public static void getConversationList(Context context,NIMConversationsCallBack nimConversationsCallBack){
        // The result arrives asynchronously; MsgTypeEnum.avchat is passed as the SDK's
        // message-type argument to the recent-contact query.
        NIMClient.getService(MsgService.class).queryRecentContacts(MsgTypeEnum.avchat).setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recentContacts, Throwable e) {

                        // RequestCallbackWrapper calls onResult for success and failure alike;
                        // code and e are not checked, so the list is converted and delivered
                        // whatever the outcome.
                        List<ConverModel> converModels= NIMMsgTools.getCovModels(context,recentContacts);
                        nimConversationsCallBack.conversationCallBack(converModels);
                    }
                }
        );
    }


    /**
     * 删除消息
     * @param message
     */
   public static void deleteMessage(IMMessage message){
        // Removes just this one message from the local chat history.
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
   }

    /**
     * 清除与某人的聊天记录
     * @param accid 账号ID
     */
    public static void clearMessage(String accid){
        // Clears history for accid as a one-to-one session only; a team session with the same id
        // is not touched.
        NIMClient.getService(MsgService.class).clearChattingHistory(accid, SessionTypeEnum.P2P);

    }

    /**
     * 删除会话
     * @param accid 账号ID
     */
   public static void deleteConversation(String accid){
       // Both calls use P2P: the unread count is zeroed first, and then the recent-contact entry
       // itself is deleted.
       NIMClient.getService(MsgService.class).clearUnreadCount(accid, SessionTypeEnum.P2P);
       NIMClient.getService(MsgService.class).deleteRecentContact2(accid, SessionTypeEnum.P2P);
   }
}
