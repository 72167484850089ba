package com.sh.ylchat.receiver;

import com.netease.nimlib.sdk.mixpush.HWPushMessageService;

/**
 * 华为通道Push接收组件。
 */
public class NIMHWPushReceiver extends HWPushMessageService {

}
