// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption: asks the server to check a
// message for spam. The stand-in server keeps it with the message and has no spam list to check against.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {
    public boolean enable;
}
