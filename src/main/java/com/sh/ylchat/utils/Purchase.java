package com.sh.ylchat.utils;

/**
 * A store purchase record, handed to GooglePayUtil.payResult.
 */
public class Purchase {
}
