/*
 * Action-style string identifiers for chat, gift, video and recharge events. They are kept in one
 * interface so that the sending side and the receiving side refer to the same value.
 */
package com.sh.ylchat.listener;

/**
 * Fields are implicitly public static final. Most values share one dotted prefix, but
 * MSG_DELETE_CONTENT uses a different one, so match on the whole string rather than the prefix.
 */
public interface MessageCallBack {
    //定义对话接受反馈的接口
    String MESSAGE_DOWN = "com.sh.kkchat.down";
    //标识没有对话
    String MESSAGE_CLEAR_ACTION = "com.sh.kkchat.clearmessage";
    //标识
    String MESSAGE_RECEIVE_GIFT = "com.sh.kkchat.receive_gift";
    //标识
    String MESSAGE_RECEIVE_GIFT_ALL = "com.sh.kkchat.receive_gift_all";

    // 系统消息-没有myself对话initSession的时候
    String MSG_PRIVATE_ONRECEIVED_ACTION = "com.sh.kkchat.private_unreadmessagecount";


    //系统礼物
    String MSG_PRIVATE_ONRECEIVED_ACTION1 = "com.sh.kkchat.private_unreadmessagecount1";
    //系统信息多条文字对话
    String MSG_ANCHOR_COMMENT = "com.sh.kkchat.anchor_comment";
    //随机视频接通信息
    String MESSAGE_RECEIVE_VIDEO_SUCCESS = "com.sh.kkchat.receive_video_success";
    //点击视频
    String MSG_VIDEO_END_SHOW_MEMBER_DISCOUNT = "com.sh.kkchat.video_end_show_member_discount_dialog";
    //关闭视频
    String MSG_VIDEO_MEMBER_DISCOUNT_CLOSE = "com.sh.kkchat.video_member_discount_close";
    //系统消息多条文字对话
    String MSG_ANCHOR_COMMENT_FINISH = "com.sh.kkchat.anchor_comment_finish";
    //付费媒体
    String MSG_SHOW_FREE_VIDEO_END = "com.sh.kkchat.show_free_video_end_dialog";
    //付费媒体系统信息
    String MSG_SHOW_VIDEO_PAY_SUCCESS = "com.sh.kkchat.show_video_pay_success";
    //充值成功
    String MSG_RECHARGE_SUCCESS = "com.sh.kkchat.recharge_success";
    //充值vip成功
    String MSG_RECHARGE_VIP_SUCCESS = "com.sh.kkchat.recharge_vip_success";
    //向主播发送消息
    String MSG_ONE_CLICK="com.sh.kkchat.one_click";
    //删除内容
    String MSG_DELETE_CONTENT="com.jiaoyou.overseas.delete_msg";
}
