/*
 * Five public static final string keys, one for each screen or feature noted beside it. As
 * compile-time constants they are inlined wherever they are used.
 */
package com.sh.ylchat.listener;

public class FirebaseABTestEvent {
    //VIP折扣测试
    public static final String VIP_PROMO="VIP_promo";
    //主页面
    public static final String MAIN_SCREEN="MainScreen";
    //热门列表
    public static final String HOT_LIST_TEST="hot_list_test";
    //我的模块
    public static final String PROFILE_PAGE="profile_page";
    //VIP首页
    public static final String KKLIVE_VIP="kklive_vip";
}
