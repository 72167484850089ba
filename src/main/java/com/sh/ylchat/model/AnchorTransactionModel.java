package com.sh.ylchat.model;

import java.io.Serializable;

/**
 * Settlement statistics item of the anchor bill (body.settlementStatistics); the screens only pass the list on.
 */
public class AnchorTransactionModel implements Serializable {

}
