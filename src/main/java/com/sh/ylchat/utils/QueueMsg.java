/*
 * Holds shared queues of MsgItem objects in static lists, one for general items, one for room
 * barrage items and one for gift items, plus a set of margin values. Each remove method takes an
 * item off its queue only when the queue's head has the same user id as the item.
 */
package com.sh.ylchat.utils;

import com.sh.ylchat.model.MsgItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QueueMsg {


    public static QueueMsg instance;

    public static QueueMsg getInstance() {
        if (instance == null) {
            instance = new QueueMsg();
        }
        return instance;
    }

    public static List<MsgItem> msgItems = new ArrayList<MsgItem>();

    public static Set<Integer> existMarginValues = new HashSet<>();

    public static List<MsgItem> barrageMsgItems = new ArrayList<MsgItem>();

    public static List<MsgItem> giftMsgItems = new ArrayList<MsgItem>();

    public void removeBarrageMsg(MsgItem item){
        // An empty list or null item does nothing; remove drops the first element equal to item,
        // which need not be the head.
        if (msgItems.size() > 0 && item != null&&msgItems.get(0).getTargetUserId().equals(item.getTargetUserId())) {
            msgItems.remove(item);
        }

    }

    public void removeRoomBarrageMsg(MsgItem item){
        if (barrageMsgItems.size() > 0 && item != null&&barrageMsgItems.get(0).getUserId().equals(item.getUserId())) {
            barrageMsgItems.remove(item);
        }

    }

    public void removeGiftMsg(MsgItem item){
        if (giftMsgItems.size() > 0 && item != null&&giftMsgItems.get(0).getUserId().equals(item.getUserId())) {
            giftMsgItems.remove(item);
        }

    }

    public static final String SHOW_BARRAGE = "showBarrage";

    public static final String SHOW_GIFT = "showGift";

    /**
     * Holds the same value as SHOW_BARRAGE.
     */
    public static final String SHOWBARRAGE = "showBarrage";

}
