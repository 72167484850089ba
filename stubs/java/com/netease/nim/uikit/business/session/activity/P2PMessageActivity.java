// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.activity.P2PMessageActivity: the P2P chat screen
// for the "account" extra. The stand-in lists that session's stored messages (sender and text or kind, oldest first)
// and clears its unread count. Needs a manifest entry.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public class P2PMessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra("account");
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        setTitle(account);
        if (account == null) return;
        MsgService service = NIMClient.getService(MsgService.class);
        service.clearUnreadCount(account, SessionTypeEnum.P2P);
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        // Only shows up to 100 earlier messages as plain text. NIM UIKit's chat screen also has an
        // input bar for sending and draws each message type in its own bubble.
        service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                StringBuilder sb = new StringBuilder();
                if (result != null) {
                    for (IMMessage m : result) {
                        sb.append(m.getFromAccount()).append(": ").append(m.getContent() != null ? m.getContent() : "[" + m.getMsgType().name() + "]").append('\n');
                    }
                }
                text.setText(sb);
            }
        });
    }
}
