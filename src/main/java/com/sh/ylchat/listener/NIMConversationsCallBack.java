/*
 * Hands a list of ConverModel conversation entries to the implementer in a single call.
 */
package com.sh.ylchat.listener;

import com.sh.ylchat.model.ConverModel;

import java.util.List;

public interface NIMConversationsCallBack {
    void conversationCallBack(List<ConverModel> msgs);
}
