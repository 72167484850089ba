/*
 * Collects string codes for the places in the app that lead to a recharge or VIP offer. They are
 * grouped by the screens named in the comments. A class that implements this interface can use the
 * names without qualifying them.
 */
package com.sh.ylchat.listener;

/**
 * Every field here is implicitly public, static and final. As string constants they are inlined
 * into each class that reads them, so changing a value means rebuilding those classes too.
 */
public interface BehaviorEvent {
    /**
     * 充值页面跳转
     */
    String rechargeAtList = "wd001";
    /**
     * Paired with rechargeAtList just above. Both codes share the wd prefix and differ only in the
     * number.
     */
    String becomeVipAtList = "wd002";


    //subject, 会员折扣弹窗
    String becomeVipAtFirstSplash = "sy009";//首页开屏弹窗，
    /**
     * These two codes have no -1 or -2 suffix, unlike most of the trigger codes below.
     */
    String becomeVipAtDiscount = "sy010";//会员折扣页面，


    /**
     * 游客
     */
    //心动页，切换全部按钮后，弹会员框
    String becomeVipForChangeAllPlate = "sy002";
    //心动页，切换热门按钮后，弹会员框
    String becomeVipForChangeHotPlate = "sy003";
    //主播tab页，点击中间banner按钮后，弹会员框
    String rechargeForBannerJump = "sy004-1";
    /**
     * Most triggers come as a recharge code and a VIP code on one base code, such as sy004-1 and
     * sy004-2 here. Tell the kinds apart by the constant name, not by the suffix, because the
     * suffix order is not the same in every pair.
     */
    String becomeVipForBannerJump = "sy004-2";
    //主播tab页，点击国家名后，弹会员框
    String becomeVipForClickCountry = "sy005";
    //引导主播拨打电话，先充后拨
    String rechargeForFalseAnchor = "sy001-1";
    String becomeVipForFalseAnchor = "sy001-2";
    //引导滑动段主播拨打电话，先充后拨
    String rechargeVipForCallSlideAnchor = "sy006-2";
    String becomeVipForCallSlideAnchor = "sy006-1";
    //引导match主播拨打电话，先充后拨
    String rechargeVipForCallMatchAnchor = "sy007-2";
    String becomeVipForCallMatchAnchor = "sy007-1";
    //满足条件主播，连续拨打3次
    String rechargeForGroupCall = "sl001-1";
    String becomeVipForGroupCall = "sl001-2";
    //引导用户观看视频聊天页视频
    String rechargeForVideoCallAtChat = "sl005-1";
    /**
     * Shares the sl005 base with rechargeForVideoCallAtChat; only the suffix differs.
     */
    String becomeForVideoCallAtChat="sl005-2";
    //引导用户语音聊天页语音
    String rechargeForVoiceCallAtChat = "sl006-1";
    String becomeForVoiceCallAtChat="sl006-2";
    //聊天页逢3次点击免费文字后，弹会员框
    String becomeVipForClickChatHint = "sl002";
    //点击聊天页超出3次后打字发送按钮，弹充值框，需要先开通会员
    String rechargeForSendTextMsg = "sl003-1";
    String becomeVipForSendTextMsg = "sl003-2";
    //点击聊天页超出3次后语音按钮，弹充值框，需要先开通会员
    String rechargeForSendVoiceMsg = "sl004-1";
    String becomeVipForSendVoiceMsg = "sl004-2";


    /**
     * 会员
     */
    //观看对方视频通话时，弹充值框，非会员也需要先充值
    String rechargeForWatchVideoCall = "spx002-1";
    String becomeVipForWatchVideoCall = "spx002-2";
    //聊天页热门主播连续拨打语音电话，弹充值框
    String rechargeForVoiceCallAtHost = "qt006-1";
    String becomeVipForVoiceCallAtHost = "qt006-2";
    //聊天页热门主播连续拨打视频电话，弹充值框
    String rechargeForVideoCallAtHost = "qt005-1";
    String becomeVipForVideoCallAtHost = "qt005-2";
    //免费视频结束后的虚假视频
    String becomeVipForFreeVideoEndFalseVideo = "kkchat_c";
    //公共视频虚假视频三次点击后弹会员框
    String rechargeForFalseVideo = "qt002-1";
    String becomeVipForFalseVideo = "qt002-2";
    //聊天页被赠送虚拟视频后
    String becomeVipForVirtualVideo = "qt015-3";

    /**
     * qt015 carries four codes, -1 to -4, across the voice-call pair and the two constants here,
     * so the suffix alone separates them.
     */
    String becomeVIpForMaskRecharge="qt015-4";
    //聊天页赠送礼物,面板弹出漏斗引导，将部分自己已发送礼物引导回满足主播条件的礼物
    String rechargeForSendGiftAtChat = "sl007";


    /**
     * Adds a third suffix to the qt005 base used by the host video-call pair.
     */
    String becomeVipForFreeVideo="qt005-3";


    //推送标记，视频来电
    String rechargeForReceiveVideoCall = "qt007-1";
    String becomeVipForReceiveVideoCall = "qt007-2";
    //推送标记，语音来电
    String rechargeForReceiveVoiceCall = "qt015-1";
    String becomeVipForReceiveVoiceCall = "qt015-2";

    //聊天页系统电话，系统电话分期充值
    String rechargeForSysCall = "qt001-1";
    String becomeVipForSysCall = "qt001-2";
    //聊天页，解锁随机视频
    String rechargeForQuickVideo ="quickvideo_coins_*";
    /**
     * The asterisk is part of the literal value. These word-based codes do not follow the
     * prefix-number form used elsewhere.
     */
    String becomeVipForQuickVideo="quickvideo_vip_*";
    //查看照片
    String becomeVipForPhoto = "photo_vip_*";


    //付费媒体页
    String rechargeForPayMedia = "sl008-1";
    String becomeVipForPayMedia = "sl008-1";
    //点击推送链接的付费媒体页，弹出充值框
    String rechargeForClickPushLink = "qt008";


    //主播视频支付成功弹窗，点击充值
    String rechargeForVideoHint = "qt009";
    //主播语音支付成功弹窗，点击充值
    String rechargeForVoiceCallHint = "qt012";

    //主播视频聊天页真人礼物赠送按钮
    String rechargeForSendGiftAtVideo = "qt010";
    String rechargeForSendGiftAtVoice = "qt013";

    //主播视频语音页，点击充值图标
    String rechargeForClickChargeAtVideo = "qt011";
    String rechargeForClickChargeAtVoice = "qt014";


    /**
     * 我的模块
     */
    //修改用户资料，随机按钮
    String becomeVipForClickHostHint = "grzl001";
    //点击修改按钮，刷新资料，扣主播币
    String becomeVipForUpdateData = "grzl002";
    //点击修改头像时，弹会员框
    String becomeVipForUpdateAvatar = "grzl003";
    //主播资料页送礼物，成为VIP
    String becomeVipForSendGiftAtHost = "grzl005";
    //主播资料页更新数据，成为SVIP
    String becomeVipForClickUpdateDataHint = "grzl004";


    //点击发朋友圈，成为VIP
    String becomeVipForSendMoment = "spx003";
    //查看主播的朋友圈视频，未关注者要关注后才能看视频
    String becomeVipForWatchVideo = "spx001";
    /**
     * Uses the spx prefix like the moment codes around it, and has no paired VIP code.
     */
    String rechargeForSendGiftAtWatchVideo="spx004";
    //查看主播朋友圈照片
    String becomeVipForWatchAnchorPhoto = "spx005";
}
