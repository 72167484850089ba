package com.sh.ylchat.model;

import java.io.Serializable;

/**
 * Holder of the announcement entries of the home payload.
 */
public class RecommendItemModel implements Serializable {


    public static class AnnouncementsBean implements Serializable {

    }

}
