/*
 * One-method callback that passes an anchor ID and a call type to the implementer.
 */
package com.sh.ylchat.listener;

public interface RandomVideoListener {
    public void getAnchorId(String anchorId,String callType);
}
