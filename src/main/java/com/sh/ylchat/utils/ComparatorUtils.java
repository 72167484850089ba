package com.sh.ylchat.utils;

import com.sh.ylchat.model.ConverModel;

import java.util.Collections;
import java.util.List;

public class ComparatorUtils {

    /** Newest conversation first (the system conversation carries a raised time and stays on top). */
    public static void sortConversation(List<ConverModel> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.getSendTime(), a.getSendTime()));
    }
}
