/*
 * Holds behavior codes for counting, in pairs: the _UV code counts distinct persons and the _PV
 * code counts occurrences, matching the distinct flag AddLogUtil.addUp sets for its second and
 * third arguments.
 */
package com.sh.ylchat.utils;

/**
 *  打点常量类
 */
public class AddUpConstant {

    /**
     * 主播发快照被点击
     */
    public static final String PHOTO_SLIDING_UV = "photo_sliding_uv"; // 主播发快照被点击,个人数
    public static final String PHOTO_SLIDING_PV = "photo_sliding_pv"; // 主播发快照被点击,次数

    /**
     * 主播被订阅快照（主播的VIP用户观看主播的快照）
     */
    public static final String PHOTO_VIP_UV = "photo_vip_uv"; // 主播被订阅快照（主播的VIP用户观看主播的快照）,个人数
    /**
     * addUp puts these strings into behaviorCode unchanged, so editing a value separates new
     * counts from those recorded under the old string.
     */
    public static final String PHOTO_VIP_PV = "photo_vip_pv"; // 主播被订阅快照（同上）,次数


    /**
     * 用户点击开通VIP，或者被引导开通VIP的意向用户数
     */
    public static final String PHOTO_VIP_BTN_UV = "photo_vip_btn_uv"; //  用户点击开通VIP，或者被引导开通VIP的意向用户数,个人数
    public static final String PHOTO_VIP_BTN_PV = "photo_vip_btn_pv"; // 用户点击开通VIP，或者被引导开通VIP的意向用户数,次数

    /**
     * 快速视频入口展示量
     */
    public static final String QUICK_VIDEO_VIP_PAGE_SHOW_UV = "quickvideo_vip_page_show_uv"; // 快速视频入口展示量,个人数
    public static final String QUICK_VIDEO_VIP_PAGE_SHOW_PV = "quickvideo_vip_page_show_pv"; // 快速视频入口展示量,次数

    /**
     * 快速视频_详情展示量
     */
    public static final String QUICK_VIDEO_COINS_PAGE_SHOW_UV = "quickvideo_coins_page_show_uv"; // 快速视频_详情展示量,个人数
    public static final String QUICK_VIDEO_COINS_PAGE_SHOW_PV = "quickvideo_coins_page_show_pv"; // 快速视频_详情展示量,次数

    /**
     * 快速视频_主动触发量
     */
    static final String QUICK_VIDEO_VIP_PAGE_JOINBTN_UV = "quickvideo_vip_page_joinbtn_uv"; // 快速视频_主动触发量,个人数
    /**
     * These two have package access, so only classes in com.sh.ylchat.utils can reference them.
     */
    static final String QUICK_VIDEO_VIP_PAGE_JOINBTN_PV = "quickvideo_vip_page_joinbtn_pv"; // 快速视频_主动触发量,次数

    /**
     * 快速视频_点击量
     */
    public static final String QUICK_VIDEO_CLICK_UV = "quickvideo_click_uv"; // 快速视频_点击量,个人数
    public static final String QUICK_VIDEO_CLICK_PV = "quickvideo_click_pv"; // 快速视频_点击量,次数

    /**
     * 快速视频_入口点击量
     */
    public static final String QUICK_VIDEO_CLICK_VIDEOBTN_UV = "quickvideo_click_videobtn_uv"; // 快速视频_入口点击量,个人数
    public static final String QUICK_VIDEO_CLICK_VIDEOBTN_PV = "quickvideo_click_videobtn_pv"; // 快速视频_入口点击量,次数

    /**
     * 快速视频_匹配成功量
     */
    public static final String QUICK_VIDEO_MATCH_SUCCESS_UV = "quickvideo_match_success_uv"; // 快速视频_匹配成功量,个人数
    public static final String QUICK_VIDEO_MATCH_SUCCESS_PV = "quickvideo_match_success_pv"; // 快速视频_匹配成功量,次数

}
