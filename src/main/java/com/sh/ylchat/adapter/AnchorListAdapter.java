/*
 * Binds each Anchors entry to a card in a two-column grid. Each card shows a star rating, a 3:4
 * photo sized from the screen width, the nickname, a country flag, a hot badge, the online, busy
 * or offline state and a call button. When the stored accountType is 1, the button becomes a
 * video-call icon, and tapping it reports the anchor id to the CallVideoListener set by the owner.
 * Tapping the card opens the anchor's page. A private request method reads fakeAnchor and
 * freeCount from a server reply, stores them, and then either starts a call or asks the listener
 * to show the VIP view.
 */
package com.sh.ylchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AnchorListAdapter extends BaseQuickAdapter<Anchors, BaseViewHolder> {
    private Context mContext;
    private List<Anchors> data;
    /**
     * Null until setCallVideoListener is called; both callers check for null, so without it taps
     * do nothing.
     */
    private CallVideoListener mListener;

    // 所有国家的集合
    private ArrayList<Country> allCountries = new ArrayList<>();

    public AnchorListAdapter(Context context, RecyclerView recyclerView, int layoutId, List<Anchors> mList) {
        super(recyclerView, layoutId, mList);
        mContext = context;
        data = mList;
        // Loaded once here; convert scans the whole list on every bind.
        allCountries.addAll(Country.getAll(mContext, null));
    }

    public void setCallVideoListener(CallVideoListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Anchors item, int position, boolean isScrolling) {
        final List<View> stars = new ArrayList<>();
        stars.add(helper.getView(R.id.evaluate_star_1));
        stars.add(helper.getView(R.id.evaluate_star_2));
        stars.add(helper.getView(R.id.evaluate_star_3));
        stars.add(helper.getView(R.id.evaluate_star_4));
        stars.add(helper.getView(R.id.evaluate_star_5));
        ImageView cityLevel = (ImageView) helper.getView(R.id.tv_city_name);
        ImageView online = (ImageView) helper.getView(R.id.img_online_status);
        RelativeLayout status_layout = (RelativeLayout) helper.getView(R.id.img_online_status_layout);
        ImageView iv_online_status = (ImageView) helper.getView(R.id.online_status_iv);
        TextView tv_online_status = (TextView) helper.getView(R.id.online_status_tv);
        ImageView iv_hot = (ImageView) helper.getView(R.id.iv_hot);
        // The star count comes from item, while every other field comes from the list entry at
        // position.
        Anchors anchors = getData().get(position);

        // Selects the first getEvaluate() stars: an evaluate of 3 selects stars 1 to 3 and clears
        // 4 and 5. Values of 0 or less clear all five, and 5 or more select all five.
        for (int i = 0; i < stars.size(); i++) {
            if (i < item.getEvaluate()) {
                ((ImageView) stars.get(i)).setSelected(true);
            } else {
                ((ImageView) stars.get(i)).setSelected(false);
            }
        }

        // Two columns with three dip(5) gaps. For example, if the screen is 1080px and dip2px(5)
        // is 15, the width is (1080 - 45) / 2 = 517 and the height is 517 / 3 * 4 = 688, since
        // integer division truncates before the multiply.
        int width = (AppRunData.getScreenWidth() - UIUtils.dip2px(5) * 3) / 2;
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) helper.getView(R.id.gImage).getLayoutParams();
        linearParams.width = width;
        linearParams.height = width / 3 * 4;
        helper.getView(R.id.gImage).setLayoutParams(linearParams);

        ImageLoadUtil.loadRoundImage(anchors.getUrl(), (ImageView) helper.getView(R.id.gImage), UIUtils.dp2px(10), width, linearParams.height);
        helper.setText(R.id.name, anchors.getNick());

        // The flag is hidden first and shown only if some country's locale equals the anchor's
        // code; with several matches, the last one's flag is kept.
        if (!TextUtils.isEmpty(anchors.getCountryCode())) {
            cityLevel.setVisibility(View.GONE);
            for (int i = 0; i < allCountries.size(); i++) {
                if (allCountries.get(i).locale.equals(anchors.getCountryCode())) {
                    cityLevel.setImageResource(allCountries.get(i).flag);
                    cityLevel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            cityLevel.setVisibility(View.GONE);
        }

        // Only the exact string 1 shows the hot badge; an empty, null or other value hides it.
        if (!TextUtils.isEmpty(anchors.getRecommend())) {
            if ("1".equals(anchors.getRecommend())) {
                iv_hot.setVisibility(View.VISIBLE);
            } else {
                iv_hot.setVisibility(View.GONE);
            }
        } else {
            iv_hot.setVisibility(View.GONE);
        }

        // Without a job status, onlineStatus decides, and it must be non-null here. A value of 1
        // shows the layout as online; otherwise the layout is hidden, and account types other than
        // 1 also set the busy icon and text.
        if (TextUtils.isEmpty(anchors.getJobStatus())) {
            if (anchors.getOnlineStatus().equals("1")) {
                status_layout.setVisibility(View.VISIBLE);
                iv_online_status.setImageLevel(1);  //状态为在线
                tv_online_status.setText(mContext.getString(R.string.string_online));//状态为 Online
            } else {
                if ("1".equals(UserSPManager.getVlaueByKey("accountType"))) {
                    status_layout.setVisibility(View.GONE);
                } else {
                    iv_online_status.setImageLevel(2);  //状态为忙碌
                    tv_online_status.setText(mContext.getString(R.string.string_busy));
                    status_layout.setVisibility(View.GONE);
                }
            }
        } else {
            // jobStatus must be numeric text, or parseDouble throws NumberFormatException. Below 3
            // is offline, 3 up to but not including 4 is busy, and 4 and above is online; for
            // example, 3.5 is busy. Only the online case makes status_layout visible.
            double status = Double.parseDouble(anchors.getJobStatus());
            if (status >= 3 && status < 4) {// 忙碌中
                iv_online_status.setImageLevel(2);  //状态为忙碌
                tv_online_status.setText(mContext.getString(R.string.string_busy));//状态为 Busy
                status_layout.setVisibility(View.GONE);
            } else if (status < 3) {// 离线中
                if ("1".equals(UserSPManager.getVlaueByKey("accountType"))) {
                    iv_online_status.setImageLevel(3);  //状态为离线
                    tv_online_status.setText(mContext.getString(R.string.string_offline));//状态为 offline
                    status_layout.setVisibility(View.GONE);
                } else {
                    iv_online_status.setImageLevel(3);  //状态为离线
                    tv_online_status.setText(mContext.getString(R.string.string_offline));//状态为 offline
                    status_layout.setVisibility(View.GONE);
                }
            } else if (status >= 4) {// 在线
                iv_online_status.setImageLevel(1);  //状态为在线
                tv_online_status.setText(mContext.getString(R.string.string_online));//状态为 Online
                status_layout.setVisibility(View.VISIBLE);
            }
        }

        // An accountType of 1 turns the button into a video-call icon, and only then does tapping
        // it do anything.
        if ("1".equals(UserSPManager.getVlaueByKey("accountType"))) {
            online.setImageResource(R.mipmap.icon_index_call_video);
        } else {
            online.setImageResource(R.mipmap.icon_online);
        }

        // 点击打开女郎详情页
        helper.getView(R.id.rl_item).setOnClickListener(v -> {
            // mContext is cast to Activity here, so the adapter must be built with an Activity
            // context.
            ActivityStartUtils.startHost((Activity) mContext, anchors.getId());
        });

        online.setOnClickListener(v -> {
            if ("1".equals(UserSPManager.getVlaueByKey("accountType"))) {
                if (mListener != null) {
                    // Passes the anchor id with the status tag qt005-1.
                    mListener.callVideo(anchors.getId(), "qt005-1");
                }
            }
        });
    }

    /**
     * 获取是否为假视频界面的主播信息
     */
    private void getFakeVideoAnchorInfo(Anchors anchors) {
        // Posts an empty map. A reply with retCode 0 and a body stores fake_anchor as the text
        // true or false; when it is true, this anchor's nick and avatar URL are also stored as
        // virtual_nick and virtual_avatar.
        OKManager.getInstance().sendStringByPostMethod(mContext, new HashMap(), "/user/api/v1/1063", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject object) {
                String retCode = object.optString("retCode");
                if ("0".equals(retCode)) {
                    JSONObject clickObj = object.optJSONObject("body");
                    if (clickObj != null) {
                        String fakeAnchor = clickObj.optString("fakeAnchor");//true/false
                        int freeCount = clickObj.optInt("freeCount");
                        if ("true".equals(fakeAnchor)) {
                            UserSPManager.saveVlaueByKey("fake_anchor", "true");
                            UserSPManager.saveVlaueByKey("virtual_nick", anchors.getNick());
                            UserSPManager.saveVlaueByKey("virtual_avatar", anchors.getUrl());
                        } else {
                            UserSPManager.saveVlaueByKey("fake_anchor", "false");
                        }

                        // With a listener set, a positive freeCount starts a call tagged qt005-3.
                        // A zero, negative or missing freeCount (optInt gives 0) asks for the VIP
                        // view with qt005-2.
                        if (mListener != null) {
                            if (freeCount > 0) {
                                mListener.callVideo(anchors.getId(), "qt005-3");
                            } else {
                                mListener.showBecomeVipView("qt005-2");
                            }
                        }
                    }
                }
            }

            // Failures and completion are ignored, so a failed request leaves the stored values
            // unchanged and triggers no callback.
            @Override
            public void onFailure(String s) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Implemented by the adapter's owner; status carries the tag that shows which path made the
     * request: qt005-1, qt005-2 or qt005-3.
     */
    public interface CallVideoListener {
        void callVideo(String id, String status);

        void showBecomeVipView(String status);
    }
}
