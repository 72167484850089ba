/*
 * Shows the VIP subscription screen: the user's avatar, name and VIP state, up to three plan cards
 * with prices, a paging carousel of VIP benefits, and a hint line with tappable privacy and user
 * agreement links. Plan cards are stored as parallel lists of views indexed 0 to 2, and the same
 * index is used for the product list parsed in getData and for clickType, the selected plan.
 * getData posts to the trade endpoint; the first response fills the cards, and every response
 * refreshes the VIP status. Payment results, the recharge callback and returning from a pay screen
 * all call getData again. Tapping the join button opens a pay dialog for the selected product.
 */
package com.sh.ylchat.ui.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.UnlimitedMaxBanner;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.pay.PaySelectDialog;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.TimeUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Also listens for recharge results and for taps on the three plan cards, which onClick maps to
 * clickType.
 */
public class NewMemberActivity extends BaseActivity implements ChargeWayDialog.RechargeSuccessListener, View.OnClickListener {
    @BindView(R.id.iv_heard)
    ImageView ivHeard;
    @BindView(R.id.iv_isVip)
    ImageView  ivIsVip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_has_vip)
    LinearLayout llHasVip;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.ll_no_vip)
    LinearLayout llNoVip;

    /**
     * Replaced by the parsed server list on the first successful response; its order decides which
     * card shows which product.
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    /**
     * Each list below holds one view per plan card, in card order 1 to 3, so index i in every list
     * refers to the same card.
     */
    private List<LinearLayout> mLlYouhuiList = new ArrayList<>();
    private List<TextView> mTvYouhuiList = new ArrayList<>();
    private List<TextView> mTvTimeList = new ArrayList<>();
    private List<TextView> mTvPriceList = new ArrayList<>();
    private List<TextView> mTvPriceUnitList = new ArrayList<>();
    private List<ImageView> mFlashList = new ArrayList<>();
    /**
     * Set to true in bindData so that only the first successful response parses products and fills
     * the cards.
     */
    private boolean isFirstLoad;
    private LinearLayout mLlVip1;
    private LinearLayout mLlVip2;
    private LinearLayout mLlVip3;
    private UnlimitedMaxBanner unlimitedBanner;
    private ViewPager mViewPage;
    private String[] vipPower;
    private String[] vipPowerHint;
    private String vipExpiredDate;
    private TextView mTvVipPower;
    private TextView mTvVipPowerHint;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    /**
     * Raw "isVip" string from the server; isVIP below is the flag derived from it that back
     * handling reads.
     */
    private String isVip;
    private Boolean isVIP = false;
    /**
     * Index of the selected plan. It starts at 1, so joining without tapping a card buys the
     * second product.
     */
    private int clickType = 1;
    private String eventType;
    @BindView(R.id.tv_join_vip)
    TextView mTvJoinVip;


    /**
     * The content view is set and ButterKnife binds before the base onCreate runs, so any hook the
     * base class calls already sees the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subscribe_vip);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The two arrays are read in parallel by carousel position; both are indexed modulo
        // vipPower.length, so vipPowerHint must have at least as many entries.
        vipPower = getResources().getStringArray(R.array.vip_power);
        vipPowerHint = getResources().getStringArray(R.array.vip_power_hint);
        // Falls back to a fixed event code when the launching intent supplies none.
        if (getIntent().hasExtra("eventType")) {
            eventType = getIntent().getStringExtra("eventType");
        } else {
            eventType = "wd002";
        }

    }

    @Override
    protected void initView() {
        mLlVip1 = findViewById(R.id.ll_select_status1);
        TextView    mTvYouhui1  = findViewById(R.id.tv_vip_you_hui1);
        TextView    mTvTime1 = findViewById(R.id.tv_vip_time1);
        TextView    mTvPrice1 = findViewById(R.id.tv_vip_price1);
        ImageView    mFlash1 = findViewById(R.id.price_iv1);

        mLlVip2 = findViewById(R.id.ll_select_status2);
        TextView    mTvYouhui2 = findViewById(R.id.tv_vip_you_hui2);
        TextView    mTvTime2 = findViewById(R.id.tv_vip_time2);
        TextView    mTvPrice2 = findViewById(R.id.tv_vip_price2);
        ImageView    mFlash2 = findViewById(R.id.price_iv2);

        mLlVip3 = findViewById(R.id.ll_select_status3);
        TextView    mTvTime3 = findViewById(R.id.tv_vip_time3);
        TextView    mTvPrice3 = findViewById(R.id.tv_vip_price3);
        ImageView    mFlash3 = findViewById(R.id.price_iv3);
        mViewPage = findViewById(R.id.vp_vip_power);
        mTvVipPower = findViewById(R.id.tv_vip_power);
        mTvVipPowerHint = findViewById(R.id.tv_vip_power_hint);
        LinearLayout mLlPoint = findViewById(R.id.ll_point);

        // Cards are added in on-screen order so list index equals product index and clickType.
        mLlYouhuiList.add(mLlVip1);
        mLlYouhuiList.add(mLlVip2);
        mLlYouhuiList.add(mLlVip3);
        mTvYouhuiList.add(mTvYouhui1);
        mTvYouhuiList.add(mTvYouhui2);
        mTvYouhuiList.add(findViewById(R.id.tv_vip_you_hui3));
        mTvTimeList.add(mTvTime1);
        mTvTimeList.add(mTvTime2);
        mTvTimeList.add(mTvTime3);
        mTvPriceList.add(mTvPrice1);
        mTvPriceList.add(mTvPrice2);
        mTvPriceList.add(mTvPrice3);
        mFlashList.add(mFlash1);
        mFlashList.add(mFlash2);
        mFlashList.add(mFlash3);
        mTvPriceUnitList.add(findViewById(R.id.tv_vip_price_unit1));
        mTvPriceUnitList.add(findViewById(R.id.tv_vip_price_unit2));
        mTvPriceUnitList.add(findViewById(R.id.tv_vip_price_unit3));
        // In check mode the per-day and per-month unit labels are hidden; getData applies the same
        // rule again when it fills the cards.
        if ("1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {
            for (TextView textView : mTvPriceUnitList) {
                textView.setVisibility(View.GONE);
            }
        }
        // Builds: hint text + space + "隐私协议" + "和" + "用户协议". The span offsets below count back
        // from the end, so they depend on these exact appended strings.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mTvHint.getText())
                .append(" ").append(Html.fromHtml("<u>隐私协议</u>"))
                .append("和").append(Html.fromHtml("<u>用户协议</u>"));

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(NewMemberActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constant.privacyPolicy);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(NewMemberActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constant.userAgreement);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        };
        // The last 4 characters, [L-4, L), are "用户协议" and open the user agreement. Skipping "和" at
        // L-5, the range [L-9, L-5) is "隐私协议" and opens the privacy policy.
        builder.setSpan(clickableSpan3, builder.length() - 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, builder.length() - 9, builder.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体颜色--75
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#75000000")), builder.length() - 33, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        mTvHint.setMovementMethod(LinkMovementMethod.getInstance());
        mTvHint.setText(builder);

        int[] mVipPower = new int[]{R.mipmap.icon_vip_power1,R.mipmap.icon_vip_power2,
                R.mipmap.icon_vip_power4,R.mipmap.icon_vip_power5,R.mipmap.icon_vip_power6,
                R.mipmap.icon_vip_power7,R.mipmap.icon_vip_power8,R.mipmap.icon_vip_power9};
        // The banner pages through these 8 icons and uses the two point drawables as the
        // unselected and selected page indicators.
        unlimitedBanner = new UnlimitedMaxBanner(true, false, mViewPage, mLlPoint,
                this, mVipPower
                , new int[]{R.mipmap.point, R.mipmap.point_full});
        // The negative margin is half the screen width minus 45dp, so pages overlap and the
        // neighbouring benefit cards peek in at both sides.
        mViewPage.setPageMargin(-AppRunData.getScreenWidth() / 2 + UIUtils.dip2px(45));
        mViewPage.setOffscreenPageLimit(3);
        // The pager starts deep in its range so the user can scroll both ways. The captions are
        // set by hand here because setCurrentItem before the listener is attached does not reach
        // onPageSelected.
        mViewPage.setCurrentItem(getStartItem(), false);
        int default_item = getStartItem();
        mTvVipPower.setText(vipPower[default_item % vipPower.length]);
        mTvVipPowerHint.setText(vipPowerHint[default_item % vipPower.length]);
        //设置滑动速度
        try {
            // Swaps the ViewPager's private mScroller field for a FixedSpeedScroller, so each page
            // change animates over 300 ms. If the reflection fails, the stack trace is printed and
            // the default scroll speed stays.
            Class<?> clazz = Class.forName("androidx.viewpager.widget.ViewPager");
            Field field = clazz.getDeclaredField("mScroller");
            FixedSpeedScroller mScroller = new FixedSpeedScroller(this, new LinearOutSlowInInterpolator());
            mScroller.setmDuration(300);
            field.setAccessible(true);
            field.set(mViewPage, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void bindData() {
        // The avatar comes from stored user values rather than the server response.
        ImageLoadUtil.loadCirImage(UserSPManager.getVlaueByKey("avatarUrl"), ivHeard, 0);
        // Reset just before the first request, so the product cards are built from that response
        // only.
        isFirstLoad = true;
        getData();
    }

    @Override
    protected void setListener() {
        mLlVip1.setOnClickListener(this);
        mLlVip2.setOnClickListener(this);
        mLlVip3.setOnClickListener(this);
        // Page positions grow without bound, so they are reduced modulo the caption count to pick
        // the text.
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                position = position % vipPower.length;
                mTvVipPower.setText(vipPower[position]);
                mTvVipPowerHint.setText(vipPowerHint[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 起始页取中间附近且为 9 的倍数的位置
    private int getStartItem() {
        // Rounds 250 down to a multiple of the caption count, then moves up to the next multiple
        // of 9. With 8 captions: 250/8 = 31, 31*8 = 248, and stepping up gives 252. The first
        // caption shown is then 252 % 8 = 4, not 0. An empty vipPower array would divide by zero.
        int defaultPosition = 250 / vipPower.length;
        defaultPosition = defaultPosition * vipPower.length;
        if (defaultPosition % 9 == 0) {
            return defaultPosition;
        }
        while (defaultPosition % 9 != 0) {
            defaultPosition++;
        }
        return defaultPosition;
    }


    private void getData() {
        // Request parameters: CNY currency, product type 2, and batch "B" for users whose
        // vipPromoter value is "extra", otherwise "A".
        Map<String, String> sign = new WeakHashMap<>();
        sign.put("currency", "CNY");
        sign.put("productType", "2");
        sign.put("retPayssionPmId", "1");
        if ("extra".equals(UserSPManager.getVlaueByKey("vipPromoter"))) {
            sign.put("batch", "B");
        } else {
            sign.put("batch", "A");
        }
        // The loading dialog is dismissed in onResponse and onFailure; onFinish does nothing.
        LoadingProgressDialog lp = LoadingProgressDialog.show(this, getString(R.string.loading3));
        manager.sendStringByPostMethod(this, sign, "/trade/api/v1/2009", new OKManager.Func4() {

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(JSONObject object) {
                        lp.dismiss();
                        try {
                            String retCode = object.optString("retCode");
                            if ("0".equals(retCode)) {
                                JSONObject body = new JSONObject(object.optString("body"));
                                // Later responses, after a payment, skip the product block and
                                // only refresh the expiry date and VIP state.
                                if (isFirstLoad) {
                                    isFirstLoad = false;
                                    Gson gson = new GsonBuilder().create();
                                    //定义你想变成的类型
                                    Type type = new TypeToken<List<RechargeNewListModel>>() {}.getType();
                                    rechargeListModelNewList = gson.fromJson(body.getString("productsList"), type);
                                    List<String> googleCodes = new ArrayList<>();
                                    if (rechargeListModelNewList.size() > 0) {
                                        for (int i = 0; i < rechargeListModelNewList.size(); i++) {
                                            if (!TextUtils.isEmpty(rechargeListModelNewList.get(i).getGoogleCode())) {
                                                googleCodes.add(rechargeListModelNewList.get(i).getGoogleCode());
                                            }
                                        }
                                    }
                                    for (int i = 0; i < rechargeListModelNewList.size(); i++) {
                                        RechargeNewListModel model = rechargeListModelNewList.get(i);
                                        //vip升级付款逻辑,根据不同状态显示默认vip和优化vip金额
                                        if (StringUtil.isNumeric(model.getPrice()))  {
                                            // The raw amounts are kept in payPrice and
                                            // payOriginalPrice before price and originalPrice are
                                            // overwritten with display strings below.
                                            model.setPayPrice(model.getPrice());
                                            model.setPayOriginalPrice(model.getOriginalPrice());

                                            // Amounts are divided by 100 and spread over the plan
                                            // length: 7-day plans show a per-day price, 30-day
                                            // plans the full amount, 90-day plans a third of it,
                                            // and any other plan a twelfth. Example: 9000 for 90
                                            // days gives 90 / 3 = 30. The "th" type uses the
                                            // current price; otherwise the original price is used.
                                            if ("th".equals(UserSPManager.getVlaueByKey("showVipPriceType"))) {
                                                double result;
                                                if ("7".equals(model.getTotalProduct())) {
                                                    result = Double.parseDouble(model.getPrice()) / 100;
                                                    result = result / 7;
                                                } else if ("30".equals(model.getTotalProduct())) {
                                                    result = Double.parseDouble(model.getPrice()) / 100;
                                                } else if ("90".equals(model.getTotalProduct())) {
                                                    result = Double.parseDouble(model.getPrice()) / 100;
                                                    result = result / 3;
                                                } else {
                                                    result = Double.parseDouble(model.getPrice()) / 100 / 12;
                                                }
                                                model.setVipShowPrice("￥" + Utils.format(result));
                                            } else  {
                                                double result;
                                                if ("7".equals(model.getTotalProduct())) {
                                                    result = Double.parseDouble(model.getOriginalPrice()) / 100;
                                                    result = result / 7;
                                                } else if ("30".equals(model.getTotalProduct())) {
                                                    result = Double.parseDouble(model.getOriginalPrice()) / 100;
                                                } else if ("90".equals(model.getTotalProduct())) {
                                                    result = Double.parseDouble(model.getOriginalPrice()) / 100;
                                                    result = result / 3;
                                                } else {
                                                    result = Double.parseDouble(model.getOriginalPrice()) / 100 / 12;
                                                }
                                                model.setVipShowPrice("￥" + Utils.format(result));
                                            }
                                            // Overwrites the fields with display strings, e.g.
                                            // "3000" becomes "￥30.0". This is plain double
                                            // concatenation, unlike vipShowPrice, which goes
                                            // through Utils.format.
                                            model.setOriginalPrice("￥" + Double.parseDouble(model.getOriginalPrice()) / 100);
                                            model.setPrice("￥" + Double.parseDouble(model.getPrice()) / 100);
                                        }



                                        // In V3 mode the card shows the per-unit price with a "/天"
                                        // or "/月" label, except in check mode, where the full
                                        // price is shown without a unit. Other modes always show
                                        // the full price.
                                        if (Constant.KKLIVE_VIP_V3.equals(UserSPManager.getVlaueByKey("kklive_vip"))) {
                                            // Cards are addressed by product index i. A fourth
                                            // product overruns the three-entry lists and ends in
                                            // the catch and a toast; with fewer products, the
                                            // remaining cards keep their layout text.
                                            mTvPriceUnitList.get(i).setVisibility(View.VISIBLE);
                                            if ("7".equals(model.getTotalProduct())) {
                                                mTvPriceUnitList.get(i).setText("/天");
                                                mTvTimeList.get(i).setText("1 周");
                                            } else if ("30".equals(model.getTotalProduct())) {
                                                mTvPriceUnitList.get(i).setText("/月");
                                                mTvTimeList.get(i).setText("1 月");
                                            } else if ("90".equals(model.getTotalProduct())) {
                                                mTvPriceUnitList.get(i).setText("/月");
                                                mTvTimeList.get(i).setText("3 月");
                                            } else {
                                                mTvPriceUnitList.get(i).setText("/月");
                                                mTvTimeList.get(i).setText("12 月");
                                            }

                                            if ("1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {
                                                mTvPriceUnitList.get(i).setVisibility(View.GONE);
                                                mTvPriceList.get(i).setText(rechargeListModelNewList.get(i).getPrice());
                                            } else {
                                                mTvPriceList.get(i).setText(rechargeListModelNewList.get(i).getVipShowPrice());
                                            }
                                        } else {
                                            mTvPriceUnitList.get(i).setVisibility(View.GONE);
                                            if ("7".equals(model.getTotalProduct())) {
                                                mTvTimeList.get(i).setText("1 周");
                                            } else if ("30".equals(model.getTotalProduct())) {
                                                mTvTimeList.get(i).setText("1 月");
                                            } else if ("90".equals(model.getTotalProduct())) {
                                                mTvTimeList.get(i).setText("3 月");
                                            } else {
                                                mTvTimeList.get(i).setText("12 月");
                                            }
                                            mTvPriceList.get(i).setText(rechargeListModelNewList.get(i).getPrice());
                                        }

                                        // INVISIBLE rather than GONE keeps the badge's space, so
                                        // cards with and without the tag stay aligned.
                                        mFlashList.get(i).setVisibility("1".equals(rechargeListModelNewList.get(i).getTags()) ? View.VISIBLE : View.INVISIBLE);
                                    }
                                }
                                // The formatted expiry date is written only when it is non-empty,
                                // so a blank value leaves the earlier text in place.
                                vipExpiredDate = TimeUtils.getStrToDate(body.getString("vipExpiredDate"),"yyyy-MM-dd");
                                if (!TextUtils.isEmpty(vipExpiredDate)){
                                    Log.d("mdd","" + vipExpiredDate);
                                    Log.d("mdd","-----" + body.getString("vipExpiredDate"));
                                    tvVipTime.setText(new StringBuffer(" ").append(vipExpiredDate));
                                }
                                tvName.setText(UserSPManager.getVlaueByKey("nick"));
                                isVip = body.getString("isVip");
                                // VIP state drives the name colour, badge, status blocks and
                                // button label, and sets isVIP, which the back handlers read.
                                // llHasVip is shown here but not hidden in the non-VIP branch.
                                if ("true".equals(isVip)){
                                    ivIsVip.setVisibility(View.VISIBLE);
                                    llNoVip.setVisibility(View.GONE);
                                    tvName.setTextColor(Color.parseColor("#fd6c00"));
                                    isVIP = true;
                                    llHasVip.setVisibility(View.VISIBLE);
                                    mTvJoinVip.setText(getString(R.string.string_renewal));
                                }else {
                                    isVIP = false;
                                    tvName.setTextColor(Color.parseColor("#333333"));
                                    ivIsVip.setVisibility(View.GONE);
                                    llNoVip.setVisibility(View.VISIBLE);
                                    mTvJoinVip.setText(getString(R.string.string_join_vip));
                                }
                            } else {
                                // A non-zero retCode shows the server's retMsg; parse errors in
                                // the block above show the exception text instead.
                                ToastUtils.show(NewMemberActivity.this, object.optString("retMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(NewMemberActivity.this, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        lp.dismiss();
                        ToastUtils.show(NewMemberActivity.this, msg);
                    }
                }
        );
    }

    @OnClick({R.id.iv_back, R.id.tv_join_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A VIP user leaves with RESULT_OK, so the caller can tell the user is a member;
            // otherwise no result is set.
            case R.id.iv_back:
                if (isVIP) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_join_vip:
                joinVip();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same result handling as the back button. The key event is consumed so the default back
        // behaviour does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isVIP) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any of the three payment flows re-queries, so the VIP status and expiry
        // reflect the payment.
        if((Constant.PASSION_PAY_REQUEST == requestCode) || (Constant.OTHER_PAY_REQUEST == requestCode) || (Constant.GOOGLE_PAY_REQUEST == requestCode)){
            getData();
        }
    }

    //加入VIP,选择渠道支付
    private void joinVip() {
        // The size check stops a selection beyond the loaded products, including the case where
        // nothing has loaded yet.
        if (rechargeListModelNewList.size() > clickType) {
            new PaySelectDialog(this, rechargeListModelNewList.get(clickType).getId()).showDialog();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's handler once the activity is gone.
        unlimitedBanner.stopHandler();
    }

    @Override
    public void rechargeSuccess(boolean paySuccess) {
        // Refreshes whether or not the payment succeeded; the flag is not read.
        getData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_status1: clickType = 0; setMemberItemView(); break;
            case R.id.ll_select_status2: clickType = 1; setMemberItemView(); break;
            case R.id.ll_select_status3: clickType = 2; setMemberItemView(); break;
            default: break;
        }
    }

    /**
     * Highlights the card at clickType and resets the other cards. The loop bound is the card
     * count, 3, not the number of products. The first highlight comes from the layout, because
     * this runs only after a card is tapped.
     */
    private void setMemberItemView() {
        for (int i = 0; i < mTvPriceList.size(); i++) {
            if (i == clickType) {
                mTvTimeList.get(i).setTextColor(Color.parseColor("#FFFFFF"));
                mTvYouhuiList.get(i).setTextColor(Color.parseColor("#FFFFFF"));
                mTvPriceList.get(i).setTextColor(Color.parseColor("#FF7400"));
                mTvPriceUnitList.get(i).setTextColor(Color.parseColor("#FF7400"));
                mLlYouhuiList.get(i).setBackgroundResource(R.drawable.subscribe_member_select_n);
                mTvTimeList.get(i).setBackgroundResource(R.drawable.bg_vip_price_shape);
                mTvYouhuiList.get(i).setBackgroundResource(R.drawable.bg_vip_youhui_shape);
            } else {
                mTvTimeList.get(i).setTextColor(Color.parseColor("#CBCBCB"));
                mTvYouhuiList.get(i).setTextColor(Color.parseColor("#FF7400"));
                mTvPriceList.get(i).setTextColor(Color.parseColor("#c0c0c0"));
                mTvPriceUnitList.get(i).setTextColor(Color.parseColor("#c0c0c0"));
                mTvTimeList.get(i).setBackgroundResource(0);
                mTvYouhuiList.get(i).setBackgroundResource(0);
                mLlYouhuiList.get(i).setBackgroundResource(R.drawable.subscribe_member_select_h);
            }
        }
    }
}
