/*
 * Shows the guard ranking of one anchor: the first three guards fill three fixed podium slots, and
 * any further guards go into a RecyclerView list. The guard list comes from the launching intent
 * or, when that is absent or empty, from a POST request whose JSON "items" are parsed with Gson;
 * in both cases setData decides which slots, placeholders and list are visible. A loading dialog
 * opened in initData is shared with the gift dialog and is closed once data is shown or the
 * request ends. Tapping any guard avatar goes through toHostInfo, which opens a profile only after
 * account and ownership checks.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.GoodsToHostModel;
import com.sh.ylchat.model.GuardInfo;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.GiftDialog;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class AnchorShouHuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the anchor whose guards are listed; it is sent as anchorId in both the guard request
     * and the gift parameters, and toHostInfo compares it with the logged-in user id.
     */
    private String userId;
    private String nick;
    private String avatarUrl;
    /**
     * Each podium slot N (1 to 3) uses one group of views: avatar ivShN, placeholder tvShNNull
     * shown when the slot is empty, container llShN, name tvShNName, online icon ivShNStatus and
     * score tvShNNum.
     */
    private ImageView ivSh1;
    private ImageView ivSh2;
    private ImageView ivSh3;
    private TextView tvSh1Null;
    private TextView tvSh2Null;
    private TextView tvSh3Null;
    private LinearLayout llSh1;
    private LinearLayout llSh2;
    private LinearLayout llSh3;
    private TextView tvSh1Name;
    private TextView tvSh2Name;
    private TextView tvSh3Name;
    private ImageView ivSh1Status;
    private ImageView ivSh2Status;
    private ImageView ivSh3Status;
    private TextView tvSh1Num;
    private TextView tvSh2Num;
    private TextView tvSh3Num;
    /**
     * Holds guards ranked fourth and below; it is made visible only when there are more than three
     * guards.
     */
    private RecyclerView rv;
    private ImageView ivGift, ivGetGoods;
    /**
     * Loading dialog shown as soon as initData runs; the same instance is passed to GiftDialog, so
     * both this screen and the gift dialog may dismiss it.
     */
    private LoadingProgressDialog lp;
    private GiftDialog giftDialog;
    /**
     * Guard list taken from the intent extra; it stays null when the extra is missing, and getData
     * creates it and appends the fetched entries.
     */
    private ArrayList<GuardInfo> guards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before the superclass onCreate runs, so view lookups made during
        // the superclass setup can find their ids.
        setContentView(R.layout.activity_anchor_guard);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The dialog opens before any data is read, and it stays up until bindData or one of the
        // request callbacks dismisses it.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3), true);
        userId = getIntent().getStringExtra("userId");
        nick = getIntent().getStringExtra("nick");
        avatarUrl = getIntent().getStringExtra("avatarUrl");
        // Unchecked cast of the serialized extra; a list of a different element type would only
        // fail later, when setData reads its items.
        guards = (ArrayList<GuardInfo>) getIntent().getSerializableExtra("guards");
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.login_bar_color);

        ivSh1 = (ImageView) findViewById(R.id.ivSh1);
        ivSh2 = (ImageView) findViewById(R.id.ivSh2);
        ivGetGoods = (ImageView) findViewById(R.id.iv_get_goods);
        ivSh3 = (ImageView) findViewById(R.id.ivSh3);
        tvSh1Null = (TextView) findViewById(R.id.tvSh1Null);
        tvSh2Null = (TextView) findViewById(R.id.tvSh2Null);
        tvSh3Null = (TextView) findViewById(R.id.tvSh3Null);
        llSh1 = (LinearLayout) findViewById(R.id.llSh1);
        llSh2 = (LinearLayout) findViewById(R.id.llSh2);
        llSh3 = (LinearLayout) findViewById(R.id.llSh3);
        tvSh1Name = (TextView) findViewById(R.id.tvSh1Name);
        tvSh2Name = (TextView) findViewById(R.id.tvSh2Name);
        tvSh3Name = (TextView) findViewById(R.id.tvSh3Name);
        ivSh1Status = (ImageView) findViewById(R.id.ivSh1Status);
        ivSh2Status = (ImageView) findViewById(R.id.ivSh2Status);
        ivSh3Status = (ImageView) findViewById(R.id.ivSh3Status);
        tvSh1Num = (TextView) findViewById(R.id.tvSh1Num);
        tvSh2Num = (TextView) findViewById(R.id.tvSh2Num);
        tvSh3Num = (TextView) findViewById(R.id.tvSh3Num);
        ivGift = (ImageView) findViewById(R.id.iv_gift);
        rv = (RecyclerView) findViewById(R.id.rv);
        // A vertical linear layout manager is required, because without one the guard list renders
        // nothing.
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ivGift.setOnClickListener(this);
    }

    /**
     * Lays out the guards by count: null or empty shows all three placeholders; 1, 2 or 3 fills
     * that many slots and leaves placeholders in the rest; more than 3 fills all slots and hands
     * the remainder to GuardAdapter. For example, 5 guards fill slots 1 to 3 and list entries 4
     * and 5. Click listeners are set again on every call, so the newest data replaces the old
     * targets.
     */
    public void setData(List<GuardInfo> data) {
        if (data != null && data.size() != 0) {
            if (data.size() == 1) {
                tvSh1Null.setVisibility(View.GONE);
                tvSh2Null.setVisibility(View.VISIBLE);
                tvSh3Null.setVisibility(View.VISIBLE);
                llSh1.setVisibility(View.VISIBLE);
                llSh2.setVisibility(View.GONE);
                llSh3.setVisibility(View.GONE);

                // Each slot reads its user bean up front, and the click listener captures it, so a
                // tap opens the profile of the guard shown when setData ran.
                GuardInfo.UserBean userBean0 = data.get(0).getUser();
                ImageLoadUtil.loadCirImage(userBean0.getAvatarUrl(), ivSh1, 0);
                ivSh1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean0.getUserId());
                    }
                });
                tvSh1Name.setText(userBean0.getNick());
                setVipUi(tvSh1Name, data.get(0).getIsVip());
                setStatusUi(ivSh1Status, userBean0.getOnlineStatus());
                // Displays the score minus its last two characters, e.g. "12345" is shown as
                // "123"; a score shorter than two characters makes substring throw.
                tvSh1Num.setText(data.get(0).getScore().substring(0, data.get(0).getScore().length() - 2));
                // Hidden for one to three guards, because every guard already has a podium slot.
                rv.setVisibility(View.GONE);
            } else if (data.size() == 2) {
                tvSh1Null.setVisibility(View.GONE);
                tvSh2Null.setVisibility(View.GONE);
                tvSh3Null.setVisibility(View.VISIBLE);
                llSh1.setVisibility(View.VISIBLE);
                llSh2.setVisibility(View.VISIBLE);
                llSh3.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);

                GuardInfo.UserBean userBean0 = data.get(0).getUser();
                tvSh1Name.setText(userBean0.getNick());
                ImageLoadUtil.loadCirImage(userBean0.getAvatarUrl(), ivSh1, 0);
                ivSh1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean0.getUserId());
                    }
                });
                setVipUi(tvSh1Name, data.get(0).getIsVip());
                setStatusUi(ivSh1Status, userBean0.getOnlineStatus());
                tvSh1Num.setText(data.get(0).getScore().substring(0, data.get(0).getScore().length() - 2));

                GuardInfo.UserBean userBean1 = data.get(1).getUser();
                ImageLoadUtil.loadCirImage(userBean1.getAvatarUrl(), ivSh2, 0);
                ivSh2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean1.getUserId());
                    }
                });
                tvSh2Name.setText(userBean1.getNick());
                setVipUi(tvSh2Name, data.get(1).getIsVip());
                setStatusUi(ivSh2Status, userBean1.getOnlineStatus());
                tvSh2Num.setText(data.get(1).getScore().substring(0, data.get(1).getScore().length() - 2));
            } else if (data.size() == 3) {
                tvSh1Null.setVisibility(View.GONE);
                tvSh2Null.setVisibility(View.GONE);
                tvSh3Null.setVisibility(View.GONE);
                llSh1.setVisibility(View.VISIBLE);
                llSh2.setVisibility(View.VISIBLE);
                llSh3.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);

                GuardInfo.UserBean userBean0 = data.get(0).getUser();
                ImageLoadUtil.loadCirImage(userBean0.getAvatarUrl(), ivSh1, 0);
                ivSh1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean0.getUserId());
                    }
                });
                tvSh1Name.setText(userBean0.getNick());
                setVipUi(tvSh1Name, data.get(0).getIsVip());
                setStatusUi(ivSh1Status, userBean0.getOnlineStatus());
                tvSh1Num.setText(data.get(0).getScore().substring(0, data.get(0).getScore().length() - 2));

                GuardInfo.UserBean userBean1 = data.get(1).getUser();
                ImageLoadUtil.loadCirImage(userBean1.getAvatarUrl(), ivSh2, 0);
                ivSh2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean1.getUserId());
                    }
                });
                tvSh2Name.setText(userBean1.getNick());
                setVipUi(tvSh2Name, data.get(1).getIsVip());
                setStatusUi(ivSh2Status, userBean1.getOnlineStatus());
                tvSh2Num.setText(data.get(1).getScore().substring(0, data.get(1).getScore().length() - 2));

                GuardInfo.UserBean userBean2 = data.get(2).getUser();
                ImageLoadUtil.loadCirImage(userBean2.getAvatarUrl(), ivSh3, 0);
                ivSh3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean2.getUserId());
                    }
                });
                tvSh3Name.setText(userBean2.getNick());
                setVipUi(tvSh3Name, data.get(2).getIsVip());
                setStatusUi(ivSh3Status, userBean2.getOnlineStatus());
                tvSh3Num.setText(data.get(2).getScore().substring(0, data.get(2).getScore().length() - 2));
            } else {
                tvSh1Null.setVisibility(View.GONE);
                tvSh2Null.setVisibility(View.GONE);
                tvSh3Null.setVisibility(View.GONE);
                llSh1.setVisibility(View.VISIBLE);
                llSh2.setVisibility(View.VISIBLE);
                llSh3.setVisibility(View.VISIBLE);
                // The list is shown only in this branch, for guards beyond the third.
                rv.setVisibility(View.VISIBLE);

                GuardInfo.UserBean userBean0 = data.get(0).getUser();
                ImageLoadUtil.loadCirImage(userBean0.getAvatarUrl(), ivSh1, 0);
                ivSh1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean0.getUserId());
                    }
                });
                tvSh1Name.setText(userBean0.getNick());
                setVipUi(tvSh1Name, data.get(0).getIsVip());
                setStatusUi(ivSh1Status, userBean0.getOnlineStatus());
                tvSh1Num.setText(data.get(0).getScore().substring(0, data.get(0).getScore().length() - 2));

                GuardInfo.UserBean userBean1 = data.get(1).getUser();
                ImageLoadUtil.loadCirImage(userBean1.getAvatarUrl(), ivSh2, 0);
                ivSh2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean1.getUserId());
                    }
                });
                tvSh2Name.setText(userBean1.getNick());
                setVipUi(tvSh2Name, data.get(1).getIsVip());
                setStatusUi(ivSh2Status, userBean1.getOnlineStatus());
                tvSh2Num.setText(data.get(1).getScore().substring(0, data.get(1).getScore().length() - 2));

                GuardInfo.UserBean userBean2 = data.get(2).getUser();
                ImageLoadUtil.loadCirImage(userBean2.getAvatarUrl(), ivSh3, 0);
                ivSh3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHostInfo(userBean2.getUserId());
                    }
                });
                tvSh3Name.setText(userBean2.getNick());
                setVipUi(tvSh3Name, data.get(2).getIsVip());
                setStatusUi(ivSh3Status, userBean2.getOnlineStatus());
                tvSh3Num.setText(data.get(2).getScore().substring(0, data.get(2).getScore().length() - 2));

                // subList is a view backed by data, so the adapter lists items 3 to size-1 without
                // copying, and position 0 of the adapter is the fourth guard overall.
                rv.setAdapter(new GuardAdapter(rv, data.subList(3, data.size())));
            }
        } else {
            // Empty or null data: every slot shows its placeholder and no guard views or list are
            // visible.
            tvSh1Null.setVisibility(View.VISIBLE);
            tvSh2Null.setVisibility(View.VISIBLE);
            tvSh3Null.setVisibility(View.VISIBLE);
            llSh1.setVisibility(View.GONE);
            llSh2.setVisibility(View.GONE);
            llSh3.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a guard's profile only when the logged-in account type is "2", the target is not the
     * Constant.KE_FU_ID account, and the shown anchor is the logged-in user; in every other case
     * the tap does nothing.
     */
    private void toHostInfo(String userId) {
        if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
            if (Constant.KE_FU_ID.equals(userId)) {
                return;
            }
            // only opens when the logged-in account is viewing its own guard list
            if (this.userId.equals(UserSPManager.getVlaueByKey("userId"))) {
                ActivityStartUtils.startHost(this, userId);
            }
        }
    }

    /**
     * Status 1 shows the online icon; every other value, including 0 or an unknown code, shows the
     * offline icon.
     */
    private void setStatusUi(ImageView iv, int status) {
        if (1 == status) {
            iv.setImageResource(R.mipmap.icon_online);
        } else {
            iv.setImageResource(R.mipmap.icon_offline);
        }
    }

    /**
     * Any value other than 1 is treated as non-VIP: grey text and no badge.
     */
    private void setVipUi(TextView tv, int isVip) {
        //	1 表示是VIP用户，0表示不是VIP用户
        if (1 == isVip) {
            tv.setTextColor(getResources().getColor(R.color.vipNameColor));
            Drawable drawable = getResources().getDrawable(R.mipmap.vip_grade_wg_h);
            // setCompoundDrawables uses the drawable's current bounds, so the badge must be given
            // its intrinsic size first or it is drawn with zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv.setTextColor(Color.parseColor("#777777"));
            // Clearing the badge matters because the same TextView is reused when setData runs
            // again or the adapter recycles a row.
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void bindData() {
        // Both branches hide the gift button, so it is hidden whether or not the viewer is the
        // anchor.
        if (UserSPManager.getVlaueByKey("userId").equals(userId)) {
            ivGift.setVisibility(View.GONE);
        } else {
            ivGift.setVisibility(View.GONE);
        }

        // Data passed in the intent is shown at once with no network call; the dialog is dismissed
        // only if the activity is not finishing.
        if (guards != null && guards.size() != 0) {
            if (null != lp && !isFinishing()) {
                lp.dismiss();
            }
            setData(guards);
        } else {
            // When no guards were passed, they are fetched from the server, and the loading dialog
            // stays open until a callback closes it.
            getData();
        }
    }

    /**
     * Requests the anchor's guards with apiId "8913". A result is accepted only when the nested
     * "result" JSON has retCode "0". A non-empty "items" array is parsed and shown, and an empty
     * one shows the placeholders.
     */
    private void getData() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8913");
        map.put("anchorId", userId);// 指定的主播
        manager.sendStringByPostMethod(AnchorShouHuActivity.this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // The response nests its status in a JSON string under "result", which is
                    // parsed again, while the guard array is read from the top-level "items".
                    JSONObject res = new JSONObject(result.optString("result"));
                    if (res.optString("retCode").equals("0")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<GuardInfo>>() {
                        }.getType();
                        List<GuardInfo> guardInfos = gson.fromJson(result.getString("items"), type);
                        if (guardInfos != null && guardInfos.size() > 0) {
                            // getData only runs when guards is null or empty, so appending here
                            // leaves exactly the fetched entries in the list.
                            if (guards == null) {
                                guards = new ArrayList<>();
                            }
                            guards.addAll(guardInfos);
                            setData(guards);
                        } else {
                            // Same empty-state layout as setData uses for an empty list.
                            tvSh1Null.setVisibility(View.VISIBLE);
                            tvSh2Null.setVisibility(View.VISIBLE);
                            tvSh3Null.setVisibility(View.VISIBLE);
                            llSh1.setVisibility(View.GONE);
                            llSh2.setVisibility(View.GONE);
                            llSh3.setVisibility(View.GONE);
                            rv.setVisibility(View.GONE);
                        }
                        if (lp != null && AnchorShouHuActivity.this != null && !isFinishing()) {
                            lp.dismiss();
                        }
                    } else {
                        // Shows the server's retMsg, then calls this callback's own onFinish only
                        // to close the loading dialog; the activity stays open.
                        ToastUtils.show(AnchorShouHuActivity.this, res.getString("retMsg"));
                        onFinish();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Any parse or JSON error goes to onFailure, which just dismisses the dialog,
                    // so the screen keeps whatever state it already had.
                    onFailure(exception.toString());
                }
            }

            @Override
            public void onFailure(String error) {
                // Dismisses only while the activity is not finishing, since a late response after
                // finish() would otherwise touch a closing window.
                if (lp != null && AnchorShouHuActivity.this != null && !isFinishing())
                    lp.dismiss();
            }

            @Override
            public void onFinish() {
                if (lp != null && AnchorShouHuActivity.this != null && !isFinishing())
                    lp.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_gift:
                // 点击弹出礼物对话框
                showDialogForGift();
                break;
        }
    }

    /**
     * Builds the gift dialog once, on the first tap, with the anchor id, nick, avatar and apiId
     * "8139", and reuses it after that. Each later tap toggles it, dismissing it when it is
     * showing and showing it otherwise.
     */
    private void showDialogForGift() {
        if (this.giftDialog == null) {
            WeakHashMap<String, String> params = new WeakHashMap<>();
            params.put("anchorId", userId);
            params.put("apiId", "8139");
            params.put("nick", nick);
            params.put("avatarUrl", avatarUrl);
            // 点击弹出礼物对话框
            this.giftDialog = new GiftDialog(this, lp, params, new GiftDialog.GiftsListener() {
                @Override
                public void giftsSuccessListener(GoodsToHostModel model) {
                    // 礼物赠送成功回调
                }

                @Override
                public void showBecomeMemberView() {
                }
            }).setIvGetGoods(ivGetGoods, null);
        }

        if (this.giftDialog.getDialog().isShowing()) {
            this.giftDialog.getDialog().dismiss();
        } else {
            this.giftDialog.getDialog().show();
        }
    }

    /**
     * Adapter for guards ranked fourth and below, built by setData from the tail of the guard
     * list; each row uses the same name, status and click rules as the podium slots.
     */
    private class GuardAdapter extends BaseQuickAdapter<GuardInfo, BaseViewHolder> {

        public GuardAdapter(RecyclerView recyclerView, List<GuardInfo> list) {
            super(recyclerView, R.layout.item_anchor_guard, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, GuardInfo item, int position, boolean isScrolling) {

            ImageView imageView = helper.getView(R.id.ivHear);
            ImageLoadUtil.loadCirImage(item.getUser().getAvatarUrl(), imageView, 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the user from the bound item, so a tap opens the guard
                    // shown in the row at bind time.
                    toHostInfo(item.getUser().getUserId());
                }
            });
            // The rank badge is looked up by name as "icon_" plus position + 4, because adapter
            // position 0 is overall rank 4 (ranks 1 to 3 are the podium). A guard at position 2
            // uses icon_6, so the badge exists only for ranks that have a matching mipmap.
            helper.setImageResource(R.id.ivNum, getResources().getIdentifier("icon_" + (position + 4), "mipmap", getPackageName()))
                    .setText(R.id.tvShNum, item.getScore().substring(0, item.getScore().length() - 2))
                    .setText(R.id.tvName, item.getUser().getNick());

            TextView tvName = helper.getView(R.id.tvName);
            setVipUi(tvName, item.getIsVip());

            ImageView ivStatus = helper.getView(R.id.ivStatus);
            setStatusUi(ivStatus, item.getUser().getOnlineStatus());
        }
    }

}
