/*
 * Shows one user's moments, for the "userId" extra, in a ListView that DynamicListItemAdapter
 * backs with dynamicData. bindData posts apiId 8122, getDynamics turns the body into DynamicInfo
 * objects, and either the list or the empty view is shown. For the logged-in user, a header and an
 * add button appear; the button toggles a compose menu, and a successful post triggers a reload.
 * Tapping a row opens the detail screen, whose result removes or replaces that row in place. Likes
 * post apiId 8114 and bump the local count, and one shared dialog, lp, covers every request.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.DynamicListItemAdapter;
import com.sh.ylchat.db.DynamicTable;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.JudgeNestedScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情列表【我的】
 */
public class DynamicMineListActivity extends BaseActivity implements View.OnClickListener {
    /*头部*/
    private ImageView ivAddDynamic;
    /**
     * The single loading dialog for this screen. It is created in initData and afterwards only has
     * its message changed, is shown and is hidden.
     */
    private LoadingProgressDialog lp;
    private TextView tvNum;
    private LinearLayout llAddType;
    private TextView mTvSendMomentNull;
    private JudgeNestedScrollView mEmptyView;
    private ListView lvContent;
    private TextView tvNewNum;
    private DynamicListItemAdapter dynamicAdapter;
    private MemberRechargeDialog subscribeDialog;
    private String userId;
    /**
     * Backing list for the adapter; each change to it is followed by notifyDataSetChanged so the
     * ListView stays in step.
     */
    private ArrayList<DynamicInfo> dynamicData = new ArrayList<>();
    /**
     * Request code for the compose screen; a reload follows only when that screen returns result
     * code 12 with "add" set.
     */
    private final int REQUEST_ADD = 0x06;
    /**
     * Serves both as the request code for the detail screen and as the result code that screen
     * must return for its changes to be applied.
     */
    private final int REQUEST_INFO = 0x08;
    /**
     * Position of the last tapped row, kept so that the detail screen's result is applied to the
     * same entry of dynamicData.
     */
    private int clickItem;
    /*【new】充值套餐*/
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_personal_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The dialog is created visible and hidden at once, so later requests only need to set a
        // message and show it.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3), true);
        lp.dismiss();
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        TextView tvTitle = findViewById(R.id.title_text);//标题
        ivAddDynamic = findViewById(R.id.iv_add_dynamic);
        RelativeLayout rlMine = findViewById(R.id.rl_mine);
        ImageView ivHear = findViewById(R.id.iv_hear);
        TextView tvName = findViewById(R.id.tv_name);
        tvNum = findViewById(R.id.tv_num);
        llAddType = findViewById(R.id.ll_send_moment);
        mTvSendMomentNull = findViewById(R.id.tv_send_moment_null);
        mEmptyView = findViewById(R.id.sv_null);
        tvNewNum = findViewById(R.id.tv_new_num);
        lvContent = findViewById(R.id.lv);
        // Own-profile check: only when the stored "userId" equals the extra are the header with
        // the stored nick and avatar and the add button shown. Any other user gets the fixed
        // "Status details" title.
        if (userId.equals(UserSPManager.getVlaueByKey("userId"))) {
            rlMine.setVisibility(View.VISIBLE);
            tvName.setText(UserSPManager.getVlaueByKey("nick"));
            ImageLoadUtil.loadCirImage(UserSPManager.getVlaueByKey("avatarUrl"), ivHear, 0);
            tvTitle.setText(getString(R.string.string_dtnamic_mine_list_title));
            ivAddDynamic.setVisibility(View.VISIBLE);
        } else {
            rlMine.setVisibility(View.GONE);
            tvTitle.setText("Status details");
            ivAddDynamic.setVisibility(View.GONE);
        }
        /*动态列表*/
        dynamicAdapter = new DynamicListItemAdapter(dynamicData, this);
        lvContent.setAdapter(dynamicAdapter);
        dynamicAdapter.setListener(new DynamicListItemAdapter.OnChildCLickListener() {
            @Override
            public void onZanClick(String momentId, int position) {
                // The position indexes dynamicData directly, so adapter positions must match that
                // list.
                toZan(momentId, position);
            }

            @Override
            public void onCancelZanClick(String momentId, int position) {

            }

            @Override
            public void showGiftDialog(String momentId, int position, String mediaUrl) {

            }
        });
    }

    /**
     * Sends a like for one moment and, on success, updates the cached entry in place instead of
     * reloading the list.
     */
    private void toZan(String momentId, int position) {
        lp.setMessage(getString(R.string.loading13));
        lp.show();
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8114");
        params.put("momentId", momentId);
        manager.sendStringByPostMethod(this, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject result = new JSONObject(jsonObject.optString("result"));
                    if (result.getInt("retCode") == 0) {
                        DynamicInfo dynamicInfo = dynamicData.get(position);
                        dynamicInfo.setMoment_is_like("true");
                        // The count is kept as a string, so it is parsed, incremented and turned
                        // back into text; for example, "5" becomes "6". A non-numeric value throws
                        // and ends in the catch below.
                        dynamicInfo.setMoment_like_count(Integer.valueOf(dynamicInfo.getMoment_like_count()) + 1 + "");
                        dynamicAdapter.notifyDataSetChanged();

                        dissLp();
                        ToastUtils.show(DynamicMineListActivity.this, getString(R.string.string_liked));
                    } else {
                        ToastUtils.show(DynamicMineListActivity.this, result.optString("retMsg"));
                        // On a non-zero retCode the server message is shown, and onFailure is
                        // reused only to hide the dialog.
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parsing error is treated as the end of the request so that the dialog does
                    // not stay on screen.
                    onFinish();
                }
            }

            @Override
            public void onFailure(String error) {
                dissLp();
            }

            @Override
            public void onFinish() {
                dissLp();
            }
        });
    }

    @Override
    protected void bindData() {
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8122");
        params.put("toUserId", userId);
        manager.sendStringByPostMethod(this, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject result = new JSONObject(jsonObject.optString("result"));
                    if (result.getInt("retCode") == 0) {
                        ArrayList<DynamicInfo> dynamicInfos = getDynamics(jsonObject);
                        // The cached list is replaced only when the response holds at least one
                        // item. A null or empty result leaves earlier entries in place, and the
                        // visibility check below works from whatever remains.
                        if (dynamicInfos != null && dynamicInfos.size() > 0) {
                            dynamicData.clear();
                            dynamicData.addAll(dynamicInfos);
                        }
                        if (dynamicData.size() > 0) {
                            dynamicAdapter.notifyDataSetChanged();
                            lvContent.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                        } else {
                            lvContent.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        // Count label; for example, 3 entries give "3 " followed by the dynamics
                        // string.
                        tvNum.setText(dynamicData.size() + " " + getString(R.string.string_bar_dynamics));
                    } else {
                        ToastUtils.show(DynamicMineListActivity.this, result.optString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String error) {
                dissLp();
            }

            @Override
            public void onFinish() {
                dissLp();
            }
        });
    }

    /**
     * 隐藏加载动画
     */
    private void dissLp() {
        if (lp != null && !isFinishing()) {
            lp.dismiss();
        }
    }

    /**
     * 【动态列表】
     */
    private ArrayList<DynamicInfo> getDynamics(JSONObject jsonObject) throws JSONException {
        // Both "body" and "items" are read as strings and parsed again. A missing key yields an
        // empty string, the JSON constructors throw, and bindData's catch turns that into
        // onFinish.
        JSONObject body = new JSONObject(jsonObject.optString("body"));
        JSONArray jsonArray = new JSONArray(body.optString("items"));
        /*最新*/
        int unreadMsg = DynamicTable.getUnreadMsg();
        if (unreadMsg > 0) {
            tvNewNum.setText(unreadMsg + "  " + getString(R.string.string_bar_dynamics));
        } else {
            tvNewNum.setVisibility(View.GONE);
        }
        ArrayList<DynamicInfo> dynamicInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
            DynamicInfo dynamicInfo = new DynamicInfo();
            dynamicInfo.setAge(jsonObject1.optString("age"));
            dynamicInfo.setAvatarUrl(jsonObject1.optString("avatarUrl"));
            dynamicInfo.setContent(jsonObject1.optString("content"));
            dynamicInfo.setCreatedAt(jsonObject1.optString("createdAt"));
            dynamicInfo.setRole(jsonObject1.optString("role"));
            dynamicInfo.setSex(jsonObject1.optString("sex"));
            dynamicInfo.setMoment_gift_count(jsonObject1.optString("moment_gift_count"));
            dynamicInfo.setMoment_like_count(jsonObject1.optString("moment_like_count"));
            dynamicInfo.setMomentId(jsonObject1.optString("momentId"));
            dynamicInfo.setUserId(jsonObject1.optString("userId"));
            dynamicInfo.setMoment_comment_count(jsonObject1.optString("moment_comment_count"));
            dynamicInfo.setName(jsonObject1.optString("name"));
            dynamicInfo.setMoment_type(jsonObject1.optString("moment_type"));
            dynamicInfo.setMoment_is_like(jsonObject1.optString("moment_is_like"));
            dynamicInfo.setMoment_view_count(jsonObject1.optString("moment_view_count"));
            dynamicInfo.setMoment_media_url(jsonObject1.optString("moment_media_url"));
            // The shape of moment_media_url depends on moment_type. For "2" each array element is
            // an object with createdAt, photoId and photoUrl, and a missing photoId makes getInt
            // throw and aborts the whole load.
            if ("2".equals(dynamicInfo.getMoment_type())) {
                ArrayList<DynamicInfo.PhotoUrlsBean> photoUrlsBeans = new ArrayList<>();
                JSONArray jsonArray1 = new JSONArray(dynamicInfo.getMoment_media_url());
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject2 = new JSONObject(jsonArray1.get(j).toString());
                    DynamicInfo.PhotoUrlsBean photoUrlsBean = new DynamicInfo.PhotoUrlsBean();
                    photoUrlsBean.setCreatedAt(jsonObject2.optString("createdAt"));
                    photoUrlsBean.setPhotoId(jsonObject2.getInt("photoId"));
                    photoUrlsBean.setPhotoUrl(jsonObject2.optString("photoUrl"));
                    photoUrlsBeans.add(photoUrlsBean);
                }
                dynamicInfo.setPhotoUrls(photoUrlsBeans);
            } else if ("1".equals(dynamicInfo.getMoment_type())) {
                ArrayList<String> videoInfos = new ArrayList<>();
                JSONArray jsonArray1 = new JSONArray(dynamicInfo.getMoment_media_url());
                for (int j = 0; j < jsonArray1.length(); j++) {
                    videoInfos.add(jsonArray1.getString(j));
                }
                dynamicInfo.setVideoInfo(videoInfos);
            }
            dynamicInfos.add(dynamicInfo);
        }
        return dynamicInfos;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ivAddDynamic.setOnClickListener(this);
        tvNewNum.setOnClickListener(this);
        mTvSendMomentNull.setOnClickListener(this);
        findViewById(R.id.tv_moment_text).setOnClickListener(this);
        findViewById(R.id.tv_moment_photo).setOnClickListener(this);
        findViewById(R.id.tv_moment_video).setOnClickListener(this);
        // Saves the tapped position for onActivityResult and forwards the momentId along with this
        // screen's own "infoCanClick" extra, which defaults to true.
        lvContent.setOnItemClickListener((parent, view, position, id) -> {
            clickItem = position;
            Intent intent = new Intent(DynamicMineListActivity.this, DynamicInfoActivity.class);
            intent.putExtra("momentId", dynamicData.get(clickItem).getMomentId());
            intent.putExtra("infoCanClick", getIntent().getBooleanExtra("infoCanClick", true));
            startActivityForResult(intent, REQUEST_INFO);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_dynamic:
                addMoment();
                break;
            case R.id.tv_new_num:/*消息列表*/
                // The banner is hidden as soon as the message list is opened, without waiting for
                // that screen to return.
                tvNewNum.setVisibility(View.GONE);
                DynamicOtherListActivity.start(this, "NewDynamicMsg");
                break;
            case R.id.tv_send_moment_null:
                llAddType.setVisibility(View.GONE);
                break;
            // The three compose buttons open the same screen and differ only in the "type" extra:
            // 0, 1 or 2. The intent variable declared in this case is reused by the later cases
            // because the whole switch forms one scope.
            case R.id.tv_moment_text:
                Intent intent = new Intent(DynamicMineListActivity.this, AddDynamicActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, REQUEST_ADD);
                break;
            case R.id.tv_moment_photo:
                intent = new Intent(DynamicMineListActivity.this, AddDynamicActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_ADD);
                break;
            case R.id.tv_moment_video:
                intent = new Intent(DynamicMineListActivity.this, AddDynamicActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_ADD);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD) {
            // Only result code 12 with "add" true causes a reload. The dialog is shown first
            // because bindData's handlers are what hide it again.
            if (resultCode == 12) {
                if (data != null) {
                    boolean add = data.getBooleanExtra("add", false);
                    if (add) {
                        lp.setMessage(getString(R.string.xlistview_header_hint_loading));
                        lp.show();
                        bindData();
                    }
                }
            }
        } else if (requestCode == REQUEST_INFO) {
            // The detail screen reports back through result code 8 (REQUEST_INFO). With "isDel"
            // the row at clickItem is removed; otherwise the returned "info" object replaces it.
            // Either way, clickItem must still point at the entry that was tapped.
            if (resultCode == REQUEST_INFO) {
                if (data != null) {
                    boolean isDelete = data.getBooleanExtra("isDel", false);
                    if (isDelete) {
                        dynamicData.remove(clickItem);
                        // Only the empty case changes visibility, since a list that had a row to
                        // tap is already on screen.
                        if (dynamicData.isEmpty()) {
                            lvContent.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        DynamicInfo dynamicInfo = (DynamicInfo) data.getSerializableExtra("info");
                        dynamicData.set(clickItem, dynamicInfo);
                    }
                    dynamicAdapter.notifyDataSetChanged();
                    tvNum.setText(dynamicData.size() + " " + getString(R.string.string_bar_dynamics));
                }
            }
        }
    }

    /**
     * 添加动态
     */
    private void addMoment() {
        // isShown is false when the menu or any of its ancestors is hidden, so in that case the
        // tap makes the menu visible; otherwise the tap hides it.
        if (llAddType.isShown()) {
            llAddType.setVisibility(View.GONE);
        } else {
            llAddType.setVisibility(View.VISIBLE);
        }
    }
}
