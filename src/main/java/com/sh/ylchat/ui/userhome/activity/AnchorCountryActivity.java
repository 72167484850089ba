/*
 * Shows a two-column grid of anchors for the country code passed in the launching Intent, headed
 * by that country's flag and name, and lets the user start a video call from a grid item. onCreate
 * looks the country up in the local country list, wires the adapter and pull-to-refresh, then
 * calls getData, which posts the country code and puts the parsed returnList into the adapter. A
 * call tap stores callUserId and checks camera and microphone permissions; createConnected then
 * posts the call request and, by retCode, opens the recharge dialog, shows a toast, asks for
 * membership or opens AVChatActivity. The membership dialog is built by getVipData the first time
 * it is needed and reused afterwards, while getMoneyData keeps countMoney and the recharge
 * dialog's balance current.
 */
package com.sh.ylchat.ui.userhome.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sh.library.util.NetworkUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.AnchorListAdapter;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.RechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 主播国家
 */
public class AnchorCountryActivity extends BaseActivity implements View.OnClickListener, BecomeVipListener {

    @BindView(R.id.Rl_title)
    RelativeLayout RlTitle;

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.iv_country_first)
    ImageView ivCountryFirst;
    @BindView(R.id.rv_anchor_list)
    RecyclerView rvAnchorList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Read from the Intent extra "countryCode" and may be null. It is matched case-insensitively
     * against each Country.locale and is also the only request parameter of getData.
     */
    private String countryCode;
    private ArrayList<Country> allCountries = new ArrayList<>();
    /**
     * The adapter is built on this list, but each successful getData replaces this reference with
     * the newly parsed list before handing it to the adapter through setNewData.
     */
    private List<Anchors> searchUserModelList = new ArrayList<>();
    //用户列表适配器
    private AnchorListAdapter anchorListAdapter;
    //视频次数
    private int freeVideoCount;
    /**
     * loading对话框1
     */
    private LoadingProgressDialog lp;

    //视频被叫人用户id
    private String callUserId;
    /**
     * 会员订阅对话框
     */
    private MemberRechargeDialog subscribeDialog;
    /**
     * 会员订阅新套餐数据
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    /**
     * 充值对话框
     */
    private RechargeDialog rechargeDialog;
    /**
     * 用户钻石数
     */
    private int countMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_country);
        ButterKnife.bind(this);
        // When this is null or empty the lookup below is skipped, so the flag and title keep
        // whatever the layout shows.
        countryCode = getIntent().getStringExtra("countryCode");

        allCountries.addAll(Country.getAll(this, null));
        if (!TextUtils.isEmpty(countryCode)) {
            // The loop has no break, so if several countries share a locale the last match sets
            // the flag and title.
            for (int i = 0; i < allCountries.size(); i++) {
                if (allCountries.get(i).locale.equalsIgnoreCase(countryCode)) {
                    ivCountryFirst.setImageResource(allCountries.get(i).flag);
                    titleText.setText(allCountries.get(i).name);
                }
            }
        }

        // The adapter starts on the empty searchUserModelList and gets rows only when getData
        // succeeds.
        anchorListAdapter = new AnchorListAdapter(AnchorCountryActivity.this, rvAnchorList, R.layout.look_main_two_item, searchUserModelList);
        rvAnchorList.setLayoutManager(new GridLayoutManager(AnchorCountryActivity.this, 2));
        rvAnchorList.addItemDecoration(new SpaceItemDecoration(2, 15, false));
        rvAnchorList.setAdapter(anchorListAdapter);
        // Grid taps arrive here. callVideo records the callee first because createConnected reads
        // callUserId; the type argument is not used.
        anchorListAdapter.setCallVideoListener(new AnchorListAdapter.CallVideoListener() {
            @Override
            public void callVideo(String userId, String type) {

                callUserId = userId;
                requestVideoCall();
            }

            @Override
            public void showBecomeVipView(String text) {

                AnchorCountryActivity.this.showBecomeVipView();
            }
        });

        // The no-more-data state is cleared before reloading because every non-empty getData
        // result closes load-more again.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshLayout1.resetNoMoreData();
            getData();
        });

        // First load runs at once; pull-to-refresh repeats the same request.
        getData();
    }

    /**
     * Fills countMoney, which createConnected passes to a RechargeDialog when it has to build one.
     */
    @Override
    protected void initData() {
        //查询用户钻石数
        getMoneyData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.toBack)
    public void onViewClicked() {
        finish();
    }

    /**
     * 获取主播数据
     */
    private void getData() {
        // Only the country code is sent, so each load fetches the whole list; there is no paging.
        Map<String, String> params = new WeakHashMap<>();
        params.put("countryCode", countryCode);
        // The dialog is held in lp, which createConnected also assigns, so these callbacks dismiss
        // whichever loader lp holds when they run.
        lp = LoadingProgressDialog.show(AnchorCountryActivity.this, getString(R.string.loading4), false);
        manager.sendStringByPostMethod(this, params, "/user/api/v1/1039", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                    // Refresh is ended before parsing, so a parse error still stops the spinner.
                    refreshLayout.finishRefresh();
                    if ("0".equals(result.getString("retCode"))) {
                        JSONObject body = new JSONObject(result.getString("body"));
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<Anchors>>() {
                        }.getType();
                        // Example: a returnList of "[]" parses to an empty list, the size check
                        // fails, and the grid keeps the previous results; a null result does the
                        // same.
                        searchUserModelList = (List<Anchors>) gson.fromJson(body.getString("returnList"), type);
                        if (searchUserModelList != null && searchUserModelList.size() > 0) {
                            anchorListAdapter.setNewData(searchUserModelList);
                            anchorListAdapter.notifyDataSetChanged();
                            // All anchors come in one response, so load-more is closed after each
                            // successful fill.
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        }
                    } else {
                        // A non-zero retCode shows the server's retMsg and leaves the grid
                        // unchanged.
                        ToastUtils.show(AnchorCountryActivity.this, result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On a network failure the old list stays; only the spinner and loader are closed.
                refreshLayout.finishRefresh();
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    @Override
    public void showGiftView() {

    }

    @Override
    public void showRechargeView(String eventType) {

    }

    /**
     * The listener form does nothing; the adapter's showBecomeVipView callback calls the private
     * no-argument overload below.
     */
    @Override
    public void showBecomeVipView(String eventType) {

    }

    /**
     * 显示开通会员对话框
     */
    private void showBecomeVipView() {
        // An empty or null package list means getVipData has not yet succeeded with type "1"; that
        // call fetches the packages, then creates or reuses subscribeDialog and shows it.
        // Otherwise subscribeDialog is already set, since the list is filled only in the branch
        // that also builds the dialog.
        if (rechargeListModelNewList == null || rechargeListModelNewList.size() == 0) {
            getVipData("1", "qt005-2");
        } else {
            subscribeDialog.setEventType("qt005-2");
            // Example: after createConnected stores a freeCount of 0, freeVideoCount > 0 is false,
            // so the dialog is told there is no free call.
            subscribeDialog.isFreeVideoCall(freeVideoCount > 0, callUserId);
            subscribeDialog.showSubscribeVip(this);
        }
    }

    @Override
    public void callVideo(String callUserId, String text) {
        // This listener entry only records the callee; unlike the adapter callback it does not
        // start a call.
        this.callUserId = callUserId;
    }

    /**
     * 点击video
     */
    private void requestVideoCall() {
        // Both permission checks must pass before calling; because of &&, the audio check runs
        // only after the camera check passes.
        if (mPermissionHelper.isGranted(this, Manifest.permission.CAMERA, 1)
                && mPermissionHelper.isGranted(this, Manifest.permission.RECORD_AUDIO, 3)) {
            call();
        }
    }

    /**
     * 呼叫
     */
    private void call() {
        // When offline, a toast is shown and no request is sent.
        if (NetworkUtil.isNetworkConnected()) {
            createConnected("B");
        } else {
            ToastUtils.show(AnchorCountryActivity.this, getString(R.string.t_check_network_connection));
        }
    }

    /**
     * 发起视频通话请求
     */
    private void createConnected(String type) {
        // The only caller, call, passes "B"; type picks both the recharge event type and the fifth
        // AVChatActivity argument.
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8066");
        params.put("toUserId", callUserId);
        params.put("call_type", type);
        // This overwrites lp, so a loader still held from getData is no longer dismissed by those
        // callbacks.
        lp = LoadingProgressDialog.show(AnchorCountryActivity.this, getString(R.string.loading4));
        manager.sendStringByPostMethod(AnchorCountryActivity.this, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    // The status code is read from the nested "result" object, while the call data
                    // below is read from the top-level "body".
                    JSONObject response = new JSONObject(result.optString("result"));
                    switch (response.getString("retCode")) {
                        case "-969": //钻石不足
                            // No recharge dialog is shown when accountType is "2"; otherwise one
                            // is created once with the current countMoney and reused.
                            if (!"2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                                if (rechargeDialog == null) {
                                    rechargeDialog = new RechargeDialog(AnchorCountryActivity.this, countMoney);
                                }
                                if ("B".equals(type)) {
                                    rechargeDialog.setEventType("qt005-1");
                                } else {
                                    rechargeDialog.setEventType("qt006-1");
                                }

                                rechargeDialog.showDialog();
                            }

                            break;
                        case "-933": //被拉黑
                            ToastUtils.show(AnchorCountryActivity.this, getString(R.string.string_had_been_block));
                            break;
                        case "0":
                            JSONObject body1 = new JSONObject(result.getString("body"));
                            String isVip1 = body1.optString("isVip");
                            String freeCount = body1.optString("freeCount");
                            // parseInt runs only when isVip is "false". Example: isVip "false"
                            // with freeCount "0" stores 0 and asks for membership; isVip "true"
                            // with freeCount "0" goes on to the call. An empty or non-numeric
                            // freeCount with isVip "false" throws into the catch below.
                            if ("false".equals(isVip1) && Integer.parseInt(freeCount) <= 0) {
                                freeVideoCount = Integer.parseInt(freeCount);
                                showBecomeVipView();
                            } else {
                                // Defaults to empty, which makes the last AVChatActivity argument
                                // false.
                                String isCallingRule2 = "";
                                if (body1.has("isCallingRule2")) {
                                    isCallingRule2 = body1.getString("isCallingRule2");
                                }
                                // getString throws if recordId is missing, so no call screen opens
                                // without a saved recordId.
                                UserSPManager.saveVlaueByKey("recordId", body1.getString("recordId"));
                                if ("B".equals(type)) {
                                    // The two starts differ only in the fifth argument, 1 for type
                                    // "B" and 2 otherwise.
                                    AVChatActivity.start(AnchorCountryActivity.this, callUserId, 2, 1, 1, 2,
                                            "true".equals(isCallingRule2));

                                } else {
                                    AVChatActivity.start(AnchorCountryActivity.this, callUserId, 2, 1, 2, 2,
                                            "true".equals(isCallingRule2));
                                }


                            }
                            break;
                        default:
                            // Any other code shows retMsg from the nested result object.
                            ToastUtils.show(AnchorCountryActivity.this, response.optString("retMsg"));
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Parse errors are only logged and the loader dismissed; the user sees no
                    // message.
                    e.printStackTrace();
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });

    }

    /**
     * 查询用户送礼视频次数
     */
    private void getGoogleData() {
        // Sends the callee's id; on retCode 0 it stores freeCount and then opens the membership
        // dialog.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8005");
        map.put("toUserId", callUserId);
        manager.sendStringByPostMethod(AnchorCountryActivity.this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject jsonResp = new JSONObject(result.getString("result"));
                    // retCode is compared as an int here, whereas createConnected switches on it
                    // as a string.
                    if (jsonResp.getInt("retCode") == 0) {
                        JSONObject body = new JSONObject(result.getString("body"));
                        freeVideoCount = body.getInt("freeCount");//免费视频次数
                        //显示开通会员对话框
                        showBecomeVipView();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 查询会员套餐数据
     */
    private void getVipData(String type, String eventType) {
        // Currency, product type and payment id are fixed values.
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("productType", "2");
        map.put("retPayssionPmId", "1");
        String vipPromoter = UserSPManager.getVlaueByKey("vipPromoter");
        // batch is "B" only when vipPromoter equals "extra"; any other value, including an unset
        // key, gives "A".
        map.put("batch", "extra".equals(vipPromoter) ? "B" : "A");

        manager.sendStringByPostMethod(AnchorCountryActivity.this, map, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    String retCode = result.optString("retCode");
                    if ("0".equals(retCode)) {
                        JSONObject body = new JSONObject(result.optString("body"));
                        // Membership status is cached as "1" or "0" on every successful reply,
                        // whatever type is.
                        if ("true".equals(body.getString("isVip"))) {
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }

                        // Only type "1" parses the packages and shows the dialog; any other type
                        // just updates the cached status.
                        if ("1".equals(type)) {
                            Gson gson = new GsonBuilder().create();
                            Type transactionType = new TypeToken<List<RechargeNewListModel>>() {
                            }.getType();
                            rechargeListModelNewList = (List<RechargeNewListModel>) gson.fromJson(body.getString("productsList"), transactionType);
                            if (subscribeDialog == null) {

                                // The first success builds the dialog with the parsed packages;
                                // later calls keep the dialog's original packages and change only
                                // the event type.
                                subscribeDialog = new MemberRechargeDialog((rechargeListModelNewList), AnchorCountryActivity.this, "1", eventType);
                                // For event type "grzl001" the free-call flag is forced off;
                                // otherwise it follows freeVideoCount > 0.
                                subscribeDialog.isFreeVideoCall(!"grzl001".equals(eventType) && freeVideoCount > 0, callUserId);
                                subscribeDialog.showSubscribeVip(AnchorCountryActivity.this);
                            } else {

                                subscribeDialog.setEventType(eventType);
                                subscribeDialog.isFreeVideoCall(!"grzl001".equals(eventType) && freeVideoCount > 0, callUserId);
                                subscribeDialog.showSubscribeVip(AnchorCountryActivity.this);

                            }
                        }


                    } else {
                        ToastUtils.show(AnchorCountryActivity.this, result.optString("retMsg"));

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are logged and also shown to the user as raw text.
                    ToastUtils.show(AnchorCountryActivity.this, e.toString());
                }
            }


            @Override
            public void onFailure(String msg) {
                ToastUtils.show(AnchorCountryActivity.this, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 查询用户钻石数
     */
    public void getMoneyData() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8005");

        // Sends the user's own id, so gold_number is this user's own balance.
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(AnchorCountryActivity.this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject jsonResp = new JSONObject(result.getString("result"));
                    if (jsonResp.getInt("retCode") == 0) {
                        JSONObject body = new JSONObject(result.getString("body"));
                        // getInt throws if gold_number is missing, and countMoney then keeps its
                        // previous value.
                        countMoney = body.getInt("gold_number");
                        if (rechargeDialog == null) {
                            rechargeDialog = new RechargeDialog(AnchorCountryActivity.this, countMoney);
                        } else {
                            // An existing dialog is closed and given the new balance, so one built
                            // with an older countMoney does not keep showing it.
                            rechargeDialog.dissMissDialog();
                            rechargeDialog.setMoney(countMoney);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
