// Stand-in for UMeng share (com.umeng.socialize.bean): the platforms to share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WXWORK
}
