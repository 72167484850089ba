package com.sh.ylchat.utils;

/**
 * Store details of one product, listed by GooglePayUtil.
 */
public class SkuDetails {
}
