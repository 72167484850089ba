/*
 * Keeps one shared GooglePayUtil for the whole process, created from the first Activity handed to
 * getInstance and holding that Activity only through a weak reference. It also defines the
 * QueryLinstener and PayLinstener callback types, which carry SKU query results and purchase
 * outcomes back to callers.
 */
package com.sh.ylchat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GooglePayUtil {

    @SuppressLint("StaticFieldLeak")
    private static GooglePayUtil util;
    /**
     * Held weakly so this long-lived object does not keep the Activity alive; get() can return
     * null once that Activity has been collected.
     */
    private WeakReference<Activity> reference;
    private String payload;

    private GooglePayUtil(Activity context) {
        reference=new WeakReference<>(context);
    }

    /**
     * Only the first call creates the instance. Every later call returns that same object and
     * ignores its argument, so reference keeps pointing at the first Activity passed in.
     */
    public synchronized static GooglePayUtil getInstance(Activity context){
        if (util==null){
            synchronized (GooglePayUtil.class){
                if (util==null) {
                    util = new GooglePayUtil(context);
                }
            }
        }
        return util;
    }

    /**
     * Returns null until getInstance has been called at least once.
     */
    public static GooglePayUtil getUtil(){
        return util;
    }


    /**
     * Stores uids as payload; none of the other arguments is read here.
     */
    void comePay(Activity context, String orderId, String payType, String uids, PayLinstener successful){
        this.payload=uids;
    }

    public boolean onResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    /**
     * Starts empty, and getOldSkus hands out this same list object, so changes a caller makes to
     * it are seen by everyone who reads it.
     */
    private List<String> oldSkus=new ArrayList<>();

    public List<String> getOldSkus() {
        return oldSkus;
    }

    public void queryList(QueryLinstener queryLinstener, PayLinstener payLinstener,List<String> skuList, String queryType) {
    }

    private void toQuerySubscription(QueryLinstener queryLinstener, List<String> skuList) {
    }

    private void toQueryConsumeList(QueryLinstener queryLinstener,PayLinstener payLinstener,  List<String> skuList) {
    }

    public interface QueryLinstener{
        void onListQuerySuccess(List<String> skuList, List<SkuDetails> detailsList);
        void onListQueryFailure();
    }

    public interface PayLinstener{
        void onPaySuccess(String skuId, String purchaseToken, String orderId, String signature);
        void onPayFail(IabResult result);
    }

    private void payResult(Activity context,PayLinstener successful, IabResult result, Purchase purchase, String orderId,String skuType) {
    }

}
