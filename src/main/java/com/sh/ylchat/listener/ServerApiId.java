package com.sh.ylchat.listener;

/**
 * Endpoint paths and numeric API ids shared across the app. Interface fields are implicitly public
 * static final, so each string is inlined into callers at compile time.
 */
public interface ServerApiId {

    //获取开启功能
    String OVERRIDE = "/user/api/v1/reload" ;
    //Google到谷歌服务器查询支付结果
    String GOOGLE_RECHARGE = "/trade/api/v1/2005" ;
    //通知我们支付结果信息
    String GOOGLE_RECHARGE_RESULT = "/trade/api/v1/2006" ;
    //dlocal充值
    String DLOCAL_REHCARGE = "/trade/api/v1/2022" ;
    /**
     * Paths under /trade/ cover payment and billing, and those under /user/ cover accounts and
     * anchors. The prefix is part of the value, so moving an endpoint to the other service means
     * replacing the whole string.
     */
    String PAYSSION_PAY = "/trade/api/v1/2003";//充值地址
    String PAYPAL_RECHARGE = "/trade/api/v1/2016";// PAYPAL充值上报

    String CODAPAY_REHCARGE = "/trade/api/v1/2020" ;//codapay下单
    String PAY_RESULT = "/trade/api/v1/2002";//充值回调
    String RECHARGE_LIST = "/trade/api/v1/2004";//充值列表

    String VIP_RECHARGE_LIST = "/trade/api/v1/2009";//vip充值列表

    String NEW_LOGIN = "/user/api/v1/1023";
    //用户注册
    String REGISTER_USER= "/user/api/v1/1024";
    //用户免打扰
    String USER_DISTURB = "/user/api/v1/1025";
    //获取用户账单
    String GET_BILLS_LIST= "/trade/api/v1/1028";
    //私聊付费
    String PRIVATE_CHAT_PAY = "/trade/api/v1/1029";
    //编辑快捷信息
    String EDIT_QUICK_MSG= "/user/api/v1/1034";
    //获取主播详细信息
    String GET_ANCHOR_INFO= "/user/api/v1/1036";
    //删除账号注册
    String DELETE_ACCOUNT= "/user/api/v1/1038";
    //获取国家主播列表
    String COUNTRY_ANCHER= "/user/api/v1/1039";
    //用户修改信息
    String CHANGE_USER_DATA= "/user/api/v1/1040";
    //获取用户动态
    String GET_DYNAMIC_LIST= "/user/api/v1/1041";
    //上报支付信息
    String UPLOAD_PAY_INFO= "/trade/api/v1/2025";
    //获取充值优惠列表
    String MEMBER_DISCOUNT_LIST= "/trade/api/v1/2024";
    //获取在线随机主播
    String GET_RANDOM_ANCHOR= "/user/api/v1/queryOnlineRandomAnchor";

    /**
     * These paths end in a named action instead of a numeric id, and the text must match the
     * server exactly as written.
     */
    String GET_AUTO_HELLO_MSG= "/user/api/v1/getSeyHelloMsg";

    String SAVE_AUTO_HELLO_MSG= "/user/api/v1/saveSeyHelloMsg";

    String REPORT_HEART= "/user/api/v1/reportHeart";

    // 上报给客户上线
    String UPLOAD_VIDEO = "/user/api/v1/1015";
    // 给视频打分
    String VIDEO_COMMENTARY = "/user/api/v1/1007";
    // 获取视频路径
    String GET_VIDEO_PATH = "/user/api/v1/1062";
    // 上报给客户下线
    String UPLOAD_SHOW = "/user/api/v1/1047";
    //查询主播动态
    String DYNAMIC_REVIEW = "/user/api/v1/1006";
    //获取客户可开放的频道
    String FIND_VIDEO_STATUS = "/user/api/v1/1045";
    //通知用户视频展示
    String VIDEO_SHOW_LIST = "/user/api/v1/1033";
    //视频举报
    String VIDEO_REPORT = "/user/api/v1/1014";
    //视频展示时长足够
    String VIDEO_SHOW_ENOUGH = "/user/api/v1/1046";
    //获取主播视频
    String GET_ANCHOR_VIDEOS = "/user/api/v1/1052";
    //获取在线会员列表
    String ANCHOR_LIST = "/user/api/v1/1021";
    //获取在线新会员列表
    String ANCHOR_LIST_NEW = "/user/api/v1/1049";
    //在线会员账单
    String ANCHOR_BILL = "/trade/api/v1/2017";
    //获取客户虚拟状态
    String CHECKTOURIST = "/user/api/v1/1057";
    //主播每天第一个闺蜜
    String ANCHER_FIRST_USER_LIST = "/user/api/v1/1048";
    //领取首次聊天视频免费次数
    String RECEIVE_FREE_VIDEO = "/user/api/v1/1054";
    //接口请求成功后减少一次免费次数
    String REDUCE_FREE_COUNT = "/trade/api/v1/2027";

    //领取VIP享用的福利
    String ADD_UP = "/trade/api/v1/2026";
    //主播等级列表
    String RANK_LIST = "/user/api/v1/1018";
    //绑定关注-获取用户列表
    String GET_FANS_LIST = "/user/calling/1810705";
    //绑定关注-关注
    String FOLLOW = "/user/calling/1810702";
    //绑定关注-取消关注
    String CANCEL_FOLLOW = "/user/calling/1810703";
    //绑定关注-动态详情
    String MOMENT_INFO = "/user/calling/1812421";
    //获取主播访问列表
    String GET_ANCHOR_LIST = "/user//api/v1/anchorList";
    //获取主播备注
    String GET_ANCHOR_NOTICE = "/user/api/v1/queryAnchorNotice";
    //获取取男闺蜜还是FB信息
    String GET_FACEBOOK_STATUS = "/user/api/v1/1067";
    //通话开始上报视频记录
    String SYNCHRONIZE_VIDEO_RECORDS = "/api/v2/video/call/start";
    //通话结束上报视频记录
    String VIDEO_CALL_END = "/api/v2/video/call/end";
    //获取广告
    String GET_ADV = "/user/api/v1/1065";
    //获取我的粉丝
    String GET_MY_FANDOMIDS = "/user/api/v1/1066";
    //获取fake主播
    String GET_FAKEANCHOR = "/user/api/v1/1063";
    //获取用户信息
    String GET_MSG_USER_DATA = "/user/api/v1/1068";










    // 8xxx接口通用类

    String ApiId_8005 = "8005"; // 获取首页数据
    /**
     * Unlike the paths above, these ids are bare numeric strings with no slash or service prefix.
     */
    String ApiId_8009 = "8009"; // 获取在线聊女
    String ApiId_8013 = "8013"; // 扫描二维码登录
    String ApiId_8014 = "8014"; // 强制登出
    String ApiId_8019 = "8019"; // 上传日志
    String ApiId_8027 = "8027"; // 好友列表
    String ApiId_8036 = "8036"; // 关闭对话/评分/举报/推送设置
    String ApiId_8040 = "8040"; // 锁屏提醒设置
    String ApiId_8042 = "8042"; // 更改头像
    String ApiId_8043 = "8043"; // 更改昵称与描述
    String ApiId_8044 = "8044"; // 更改密码
    String ApiId_8045 = "8045"; // 获取自己信息
    String ApiId_8050 = "8050"; // 申请充值地址
    String ApiId_8051 = "8051"; // 充值列表
    String ApiId_8052 = "8052"; // 增加评价
    String ApiId_8053 = "8053"; // 订单列表
    String ApiId_8059 = "8059"; // 上报销售信息

    String ApiId_8061 = "8061"; // IP列表
    String ApiId_8065 = "8065"; // IM用户映射信息
    String ApiId_8066 = "8066"; // 获取聊女的签名
    String ApiId_8068 = "8068"; // 获取用户是否绑定
    String ApiId_8075 = "8075"; // 是否置顶好友
    String ApiId_8076 = "8076"; // 置顶好友列表
    String ApiId_8078 = "8078"; // 拉黑列表

    String ApiId_8080 = "8080";   //好友发布信息
    String ApiId_8081 = "8081";   //获取聊女和自己动态
    String ApiId_8083 = "8083";   //朋友圈点赞
    String ApiId_8084 = "8084";   //朋友圈评论
    String ApiId_8085 = "8085";   //朋友圈历史动态

    String ApiId_8087 = "8087";   //版本申请公式参数
    String ApiId_8092 = "8092";   //模糊搜索聊女
    String ApiId_8112 = "8112";   //登录接口
    String ApiId_8114 = "8114";   //检查手机号是否注册
    String ApiId_8116 = "8116";   //手机登录
    /**
     * Registration also appears as ApiId_18135 and REGISTER_USER. The three values differ, so
     * check which one a caller sends before changing any of them.
     */
    String ApiId_8117 = "8117";   //注册
    String ApiId_8120 = "8120";   //修改密码-修改版本
    String ApiId_8122 = "8122";   //找回密码
    String ApiId_8124 = "8124";   //检查邮箱是否注册
    String ApiId_8139 = "8139";   //谷歌充值-申请填写数据
    String ApiId_8146 = "8146";   //获取聊女和角色的映射关系

    String ApiId_8158 = "8158";   //查询是否首次充值
    String ApiId_8200 = "8200";   //立即聊天接口

    String ApiId_8901 = "8901";   //混沌资料修改
    String ApiId_8905 = "8905";   //混沌充值
    String ApiId_8906 = "8906";   //混沌 IOS取消收款设置开启混沌充值
    String ApiId_8913 = "8913";   //新充值



    //1xxx 接口通用类
    String ApiId_1227 = "1227";    // 获取广告列表
    String ApiId_1233 = "1233";    // 视频列表接口
    /**
     * Same description as ApiId_8065, but the ids differ, so the two are not interchangeable.
     */
    String ApiId_1243 = "1243";    // IM用户映射
    String ApiId_1244 = "1244";    // 获取访客

    String ApiId_1339 = "1339";   //FaceBook注册程序


    // 18xxx
    String ApiId_18006 = "18006";   //星播Ping
    /**
     * The 18xxx ids have five digits, so sort or compare them as strings only with that in mind;
     * "18006" sorts before "8005".
     */
    String ApiId_18034 = "18034"; //星播立即聊天

    String ApiId_18135 = "18135";   //注册

}
