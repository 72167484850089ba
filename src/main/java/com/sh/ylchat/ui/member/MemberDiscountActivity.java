/*
 * Shows a membership discount popup that runs a three-slot lottery to pick one of three price
 * tiers (low, in, high), then shows that tier's three membership plans with a ten-minute countdown
 * that closes the page when it runs out. Plan data is shown first from a cached preference string,
 * then fetched by a POST request; setVipData turns raw cent prices into display strings and fills
 * the plan cards for the tier in mPosition. The confirm button either starts the lottery animation
 * or, once a tier is drawn (isLotty), opens a pay dialog for the plan in clickType. When the
 * lottery ends, the drawn tier and the show time go into user preferences, so a later launch can
 * resume the remaining countdown. A Handler message ticks once a second to redraw the countdown.
 */
package com.sh.ylchat.ui.member;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.MemberDiscountModel;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.pay.PaySelectDialog;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MemberDiscountActivity extends BaseActivity implements View.OnClickListener, ChargeWayDialog.RechargeSuccessListener {
    @BindView(R.id.img_member_discount1)
    ImageView mImgMemberDiscount1;  //福利图标1
    @BindView(R.id.img_member_discount2)
    ImageView mImgMemberDiscount2;  //福利图标2
    @BindView(R.id.img_member_discount3)
    ImageView mImgMemberDiscount3;  //福利图标3

    @BindView(R.id.img_bg)
    ImageView mImgBg;
    @BindView(R.id.ll_member_discount)
    LinearLayout mLlMemberDiscount;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    private LinearLayout mLlVip1; //领取会员1
    private LinearLayout mLlVip2; //领取会员2
    private LinearLayout mLlVip3; //领取会员3
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    @BindView(R.id.img_member_discount_result)
    ImageView mImgMemberDiscountResult;
    @BindView(R.id.tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.layout_member)
    LinearLayout mLlMember;
    /**
     * The four per-card view lists are indexed 0 to 2 in card order, in parallel with the plans of
     * the chosen tier, so setVipData and setMemberItemView can use one index for all of them.
     */
    private List<TextView> mTvYouhuiList = new ArrayList<>();
    private List<TextView> mTvTimeList = new ArrayList<>();
    private List<TextView> mTvPriceHintList = new ArrayList<>();
    private List<TextView> mTvPriceList = new ArrayList<>();
    /**
     * Holds the tiers in the order low, in, high, so an index here is a tier number matching
     * mPosition; an entry is null when the model lacks that tier. setVipData appends the three
     * tiers on each call, so indexes 0 to 2 are the tiers from its first call.
     */
    private List<List<RechargeNewListModel>> rechargeListModelNewList = new ArrayList<>();
    private MemberDiscountModel discountModel;
    /**
     * Only the first successful response replaces discountModel and refills the cards; later
     * responses, such as those after a payment, only refresh the VIP status.
     */
    private boolean isFirstLoad = true;
    /**
     * True once a tier has been drawn, either passed in by the launching intent or set when the
     * lottery ends; it switches the confirm button from drawing to paying.
     */
    private boolean isLotty = false;
    /**
     * Guards the lottery so that repeated taps on the confirm button start only one animation.
     */
    private boolean isStartAni = false;
    /**
     * Index 0 to 2 of the selected plan card within the drawn tier; it defaults to the first card.
     */
    private int clickType = 0;
    private MyHandler myHandler;
    /**
     * Seconds left on the countdown, from 0 to 600.
     */
    private long downTime;
    private String eventType;

    @BindView(R.id.rl_info)
    RelativeLayout mRlInfo;
    private String googlePayPrice;
    /**
     * Set from each response; when true, closing skips the broadcast.
     */
    private boolean isVIP;

    /**
     * Lottery slot images in tier order, so slot index equals tier index.
     */
    private List<ImageView> mMemberDiscountImgList = new ArrayList<>();

    /**
     * Together these drive the lottery: the animator runs from mStartLuckPosition to mRepeatCount
     * * 3 + mLuckNum, each value selects slot value % 3, and lottyIsEnd makes the end handling run
     * once.
     */
    private int mRepeatCount = 6;
    private int mLuckNum = 3;
    private int mPosition = 0;
    private int mStartLuckPosition = 1;
    private boolean lottyIsEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the ButterKnife fields are bound before the base onCreate, so they
        // are already bound when super.onCreate runs.
        setContentView(R.layout.activity_member_discount);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        myHandler = new MyHandler(this);
        isLotty = getIntent().getBooleanExtra("isLotty", false);
        // Without a position extra, the tier drawn last time, as stored in preferences, is used.
        mPosition = getIntent().getIntExtra("position", UserSPManager.getIntValueByKey("lastMemberDiscountLuckPosition"));
        // A negative stored or passed position is raised to tier 0.
        mPosition = mPosition < 0 ? 0 : mPosition;
        String lastShowTime = UserSPManager.getVlaueByKey("lastShowMemberDiscountTime");
        // The countdown restarts at 600 seconds when no show time is stored or 10 minutes (600000
        // ms) have passed since it; otherwise the remaining seconds are used. For example, a
        // result shown 4 minutes ago gives 600 - 240 = 360.
        if (StringUtil.isEmpty(lastShowTime) || System.currentTimeMillis() - Long.parseLong(lastShowTime) >= 10 * 60 * 1000) {
            downTime = 600;
        } else {
            downTime = 600 - (System.currentTimeMillis() - Long.parseLong(lastShowTime)) / 1000;
        }
        eventType = "sy010";
        // nextInt(3) yields 0, 1 or 2, which becomes the offset that decides the winning slot.
        mLuckNum = new Random().nextInt(3);
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        // The order matters because setPosition and the result image treat list index as tier
        // index.
        mMemberDiscountImgList.add(mImgMemberDiscount1);
        mMemberDiscountImgList.add(mImgMemberDiscount2);
        mMemberDiscountImgList.add(mImgMemberDiscount3);

        mLlVip1 = findViewById(R.id.ll_select_status1);
        TextView vipYouHui1 = findViewById(R.id.tv_vip_you_hui1);
        TextView vipTime1 = findViewById(R.id.tv_vip_time1);
        TextView vipPriceHint1 = findViewById(R.id.tv_vip_price_hint1);
        TextView vipPrice1 = findViewById(R.id.tv_vip_price1);

        mLlVip2 = findViewById(R.id.ll_select_status2);
        TextView vipYouHui2 = findViewById(R.id.tv_vip_you_hui2);
        TextView vipTime2 = findViewById(R.id.tv_vip_time2);
        TextView vipPriceHint2 = findViewById(R.id.tv_vip_price_hint2);
        TextView vipPrice2 = findViewById(R.id.tv_vip_price2);

        mLlVip3 = findViewById(R.id.ll_select_status3);
        TextView vipTime3 = findViewById(R.id.tv_vip_time3);
        TextView vipPriceHint3 = findViewById(R.id.tv_vip_price_hint3);
        TextView vipPrice3 = findViewById(R.id.tv_vip_price3);
        TextView vipYouHui3 = findViewById(R.id.tv_vip_you_hui3);

        // The hint text gets two underlined link phrases appended after its existing wording.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder().append(mTvHint.getText()).append(" ")
                .append(Html.fromHtml("<u>Privacy Policy </u>")).append("and ").append(Html.fromHtml("<u> User Agreement</u>"));
        ClickableSpan mClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(MemberDiscountActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constant.privacyPolicy);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
            }
        };
        // Span offsets count back from the end of the built text, so they depend on the exact
        // appended phrases: the last 14 characters open the user agreement, and the 14 characters
        // ending 19 before the end open the privacy policy. Changing the appended wording means
        // changing these numbers.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(MemberDiscountActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constant.userAgreement);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        }, stringBuilder.length() - 14, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(mClickableSpan, stringBuilder.length() - 14 - 19, stringBuilder.length() - 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One color span covers both link ranges at once.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#b0ffffff")), stringBuilder.length() - 14 - 19, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        mTvHint.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击格式
        mTvHint.setText(stringBuilder);


        // Added in card order 0 to 2, matching plan indexes within a tier.
        mTvYouhuiList.add(vipYouHui1);
        mTvYouhuiList.add(vipYouHui2);
        mTvYouhuiList.add(vipYouHui3);

        mTvTimeList.add(vipTime1);
        mTvTimeList.add(vipTime2);
        mTvTimeList.add(vipTime3);

        mTvPriceHintList.add(vipPriceHint1);
        mTvPriceHintList.add(vipPriceHint2);
        mTvPriceHintList.add(vipPriceHint3);

        mTvPriceList.add(vipPrice1);
        mTvPriceList.add(vipPrice2);
        mTvPriceList.add(vipPrice3);

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindData() {
        // The cached model fills the cards straight away; getData then fetches fresh data from the
        // network.
        if (!StringUtil.isEmpty(UserSPManager.getVlaueByKey("RECHARGE_DATA"))) {
            discountModel = JSON.parseObject(UserSPManager.getVlaueByKey("RECHARGE_DATA"), MemberDiscountModel.class);
            setVipData();
        }
        getData();

        // When a tier was already drawn, the page opens straight in the result state: the slots
        // are hidden, the result image for mPosition is shown, and the countdown starts.
        if (isLotty) {
            mTvClose.setVisibility(View.INVISIBLE);
            mTvDownTime.setVisibility(View.VISIBLE);
            mLlMember.setVisibility(View.VISIBLE);
            mTvHint.setVisibility(View.VISIBLE);
            mTvSure.setText("Join VIP now");
            mImgBg.setImageResource(R.mipmap.pic_member_discount_result_bg);
            mLlMemberDiscount.setVisibility(View.GONE);
            mImgMemberDiscountResult.setVisibility(View.VISIBLE);
            mImgMemberDiscountResult.setImageResource(mPosition == 0 ? R.mipmap.icon_member_discount_result1 :
                    (1 == mPosition ? R.mipmap.icon_member_discount_result2 : R.mipmap.icon_member_discount_result3));

            // Seconds, minutes and hours are zero-padded to two digits. For downTime 360: 360 % 60
            // = 0 gives "00", (360 - 0) / 60 = 6 gives "06", and the hours are "00", so only
            // "06:00" is shown.
            String seconds = (long) (downTime % 60) >= 10 ? (long) (downTime % 60) + "" : "0" + (long) (downTime % 60);
            String minutes = (long) ((downTime - downTime / 3600 * 3600) / 60) >= 10 ? ((downTime - downTime / 3600 * 3600) / 60) + "" : "0" + ((downTime - downTime / 3600 * 3600) / 60);
            String time = downTime / 60 / 60 >= 10 ? downTime / 60 / 60 + "" : "0" + downTime / 60 / 60;
            if ("00".equals(time)) {
                mTvDownTime.setText(minutes + ":" + seconds);
            } else {
                mTvDownTime.setText(time + ":" + minutes + ":" + seconds);
            }

            // The close button stays invisible for 3 seconds, then scales in.
            mTvClose.postDelayed(() -> {
                mTvClose.setVisibility(View.VISIBLE);
                startCloseAnim();
            }, 3000);
            // Message 1 starts the once-a-second countdown handled in disCatchHandlerMsg.
            myHandler.sendEmptyMessageDelayed(1, 1000);
        } else {

            // Before a draw, the info panel pops in by scaling from 0 to full size over 300 ms.
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mRlInfo, "scaleX", 0, 1);
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mRlInfo, "scaleY", 0, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(xAnimator, yAnimator);
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mRlInfo.clearAnimation();
                }
            });
            animatorSet.start();
        }
    }


    @Override
    protected void setListener() {
        mTvSure.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mLlVip1.setOnClickListener(this);
        mLlVip2.setOnClickListener(this);
        mLlVip3.setOnClickListener(this);
    }


    /**
     * Scales the close button from 0 to full size over 500 ms.
     */
    private void startCloseAnim() {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mTvClose, "scaleX", 0, 1);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mTvClose, "scaleY", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnimator, yAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvClose.clearAnimation();
            }
        });
        animatorSet.start();
    }


    /**
     * Posts productType "2" to the trade endpoint; the reply body carries the tier lists and an
     * isVip flag.
     */
    private void getData() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("productType", "2");
        manager.sendStringByPostMethod(this, map, "/trade/api/v1/2024", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                try {
                    String retCode = result.optString("retCode");
                    // A retCode of "0" means success; any other code shows retMsg as a toast.
                    if ("0".equals(retCode)) {
                        JSONObject body = new JSONObject(result.optString("body"));
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            discountModel = JSON.parseObject(result.optString("body"), MemberDiscountModel.class);
                            // If the body does not parse to a model, the method returns before the
                            // VIP status is read.
                            if (discountModel == null) {
                                return;
                            }
                            UserSPManager.saveVlaueByKey("MEMBER_DISCOUNT_DATA", JSON.toJSONString(discountModel));
                            setVipData();
                        }
                        // getString throws when isVip is missing; the catch below then shows the
                        // exception text as a toast.
                        isVIP = "true".equals(body.getString("isVip"));
                        if (isVIP) {
                            // A VIP user has no use for the offer, so the page closes; the flag is
                            // saved as "1" or "0" either way.
                            finish();
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }
                    } else {
                        ToastUtils.show(MemberDiscountActivity.this, result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(MemberDiscountActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(MemberDiscountActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Converts every plan's cent prices into display strings, then fills the price and bonus texts
     * for the tier in mPosition.
     */
    private void setVipData() {
        List<String> productIds = new ArrayList<>();
        if (discountModel.getLow() != null && discountModel.getLow().size() > 0) {
            for (int i = 0; i < discountModel.getLow().size(); i++) {
                if (!TextUtils.isEmpty(discountModel.getLow().get(i).getGoogleCode())) {
                    productIds.add(discountModel.getLow().get(i).getGoogleCode());
                }
            }
        }
        // Tier order low, in, high is what makes mPosition a valid index here.
        rechargeListModelNewList.add(discountModel.getLow());
        rechargeListModelNewList.add(discountModel.getIn());
        rechargeListModelNewList.add(discountModel.getHigh());
        for (int i = 0; i < rechargeListModelNewList.size(); i++) {
            if (rechargeListModelNewList.get(i) == null) {
                continue;
            }
            for (int j = 0; j < rechargeListModelNewList.get(i).size(); j++) {
                // Only entries whose price is numeric are converted; payPrice keeps the raw cent
                // value for paying.
                if (StringUtil.isNumeric(rechargeListModelNewList.get(i).get(j).getPrice())) {
                    rechargeListModelNewList.get(i).get(j).setPayPrice(rechargeListModelNewList.get(i).get(j).getPrice());
                    // The shown price is a per-period price: the original cents divided by 100,
                    // then by 12 for card 0, by 3 for card 1 and by 1 for card 2. For example,
                    // "36000" on card 0 gives 36000 / 100 / 12 = 30.0 before formatting.
                    rechargeListModelNewList.get(i).get(j).setVipShowPrice("￥" + Utils.format(
                            Double.parseDouble(rechargeListModelNewList.get(i).get(j).getOriginalPrice()) / 100 /
                                    (j == 0 ? 12 : j == 1 ? 3 : 1)));
                    // Original and sale prices become yuan strings with a "￥" prefix, such as
                    // "36000" becoming "￥360.0".
                    rechargeListModelNewList.get(i).get(j).setOriginalPrice("￥" + Double.parseDouble(rechargeListModelNewList.get(i).get(j).getOriginalPrice()) / 100);
                    rechargeListModelNewList.get(i).get(j).setPrice("￥" + Double.parseDouble(rechargeListModelNewList.get(i).get(j).getPrice()) / 100);

                }
            }
        }

        // The three cards need at least three plans in the tier; otherwise the cards keep their
        // current text.
        if (rechargeListModelNewList.get(mPosition) == null || rechargeListModelNewList.get(mPosition).size() <= 2) {
            return;
        }

        for (int i = 0; i < mTvPriceList.size(); i++) {
            mTvPriceList.get(i).setText(rechargeListModelNewList.get(mPosition).get(i).getVipShowPrice());
        }

        for (int i = 0; i < mTvYouhuiList.size(); i++) {
            // The bonus tag is hidden when presentedVip is empty or "0", and otherwise reads as
            // "+" followed by the days value and "Days".
            mTvYouhuiList.get(i).setVisibility(StringUtil.isEmpty(rechargeListModelNewList.get(mPosition).get(i).getPresentedVip()) || "0".equals(rechargeListModelNewList.get(mPosition).get(i).getPresentedVip()) ? View.INVISIBLE : View.VISIBLE);
            mTvYouhuiList.get(i).setText("+" + rechargeListModelNewList.get(mPosition).get(i).getPresentedVip() + "Days");
        }

    }

    @Override
    protected void onPause() {
        // Turns off the transition animation when the page leaves the foreground.
        overridePendingTransition(0, 0);
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The selected card gets its "_n" background and the other two their "_h" variants,
            // with left and right shapes for the outer cards; setMemberItemView then recolors the
            // texts.
            case R.id.ll_select_status1:
                clickType = 0;
                mLlVip1.setBackgroundResource(R.drawable.bg_member_discount_select_n);
                mLlVip2.setBackgroundResource(R.drawable.bg_member_discount_right_select_h);
                mLlVip3.setBackgroundResource(R.drawable.bg_member_discount_left_select_h);
                setMemberItemView();
                break;
            case R.id.ll_select_status2:
                clickType = 1;
                mLlVip1.setBackgroundResource(R.drawable.bg_member_discount_select_h);
                mLlVip2.setBackgroundResource(R.drawable.bg_member_discount_right_select_n);
                mLlVip3.setBackgroundResource(R.drawable.bg_member_discount_left_select_h);
                setMemberItemView();

                break;
            case R.id.ll_select_status3:
                clickType = 2;
                mLlVip1.setBackgroundResource(R.drawable.bg_member_discount_select_h);
                mLlVip2.setBackgroundResource(R.drawable.bg_member_discount_right_select_h);
                mLlVip3.setBackgroundResource(R.drawable.bg_member_discount_left_select_n);
                setMemberItemView();

                break;
            // Unless the user is VIP, the drawn tier is broadcast on close so a listener can act
            // on it.
            case R.id.tv_close:
                if (!isVIP) {
                    Intent intent = new Intent("com.sh.kkchat.video_member_discount_close");
                    intent.putExtra("position", mPosition);
                    sendBroadcast(intent);
                }
                finish();
                break;
            case R.id.tv_sure:
                // Before a draw this button starts the lottery once; after a draw it starts
                // payment.
                if (isLotty) {
                    joinVip();
                } else {
                    if (!isStartAni) {
                        isStartAni = true;
                        startLottiAnim();
                    }
                }
                break;
        }
    }

    private void setMemberItemView() {
        // The card at clickType gets orange price texts and a yellow bonus tag, and the others get
        // greys. For the bonus tag background the later call wins, because both calls replace the
        // view's background.
        for (int i = 0; i < mTvPriceList.size(); i++) {
            if (i == clickType) {
                mTvTimeList.get(i).setTextColor(Color.parseColor("#555555"));
                mTvPriceHintList.get(i).setTextColor(Color.parseColor("#FF8700"));
                mTvPriceList.get(i).setTextColor(Color.parseColor("#FF8700"));
                mTvYouhuiList.get(i).setTextColor(Color.parseColor("#F8FF00"));
                if (i == 0) {
                    mTvYouhuiList.get(i).setBackgroundResource(0);
                    mTvYouhuiList.get(i).setBackgroundColor(Color.parseColor("#FF8700"));
                } else if (2 == i) {
                    mTvYouhuiList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
                    mTvYouhuiList.get(i).setBackgroundResource(R.drawable.bg_member_discount_youhui_left_select_n);
                } else {
                    mTvYouhuiList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
                    mTvYouhuiList.get(i).setBackgroundResource(R.drawable.bg_member_discount_youhui_right_select_n);
                }
            } else {
                mTvTimeList.get(i).setTextColor(Color.parseColor("#d5d5d5"));
                mTvPriceHintList.get(i).setTextColor(Color.parseColor("#cbcbcb"));
                mTvPriceList.get(i).setTextColor(Color.parseColor("#cbcbcb"));
                mTvYouhuiList.get(i).setTextColor(Color.parseColor("#FFBA00"));
                mTvYouhuiList.get(i).setBackgroundColor(Color.parseColor("#000000"));
                mTvYouhuiList.get(i).setBackgroundResource(0);
            }
        }
    }

    private void joinVip() {
        // Checks that the drawn tier exists and has a plan at clickType before opening the pay
        // dialog with that plan's id.
        if (rechargeListModelNewList.size() > mPosition && rechargeListModelNewList.get(mPosition) != null && rechargeListModelNewList.get(mPosition).size() > clickType) {
            new PaySelectDialog(this, rechargeListModelNewList.get(mPosition).get(clickType).getId()).showDialog();
        }
    }

    public void startLottiAnim() {
        // Runs from 1 to 6 * 3 + mLuckNum over 5 seconds, slowing down toward the end. For
        // mLuckNum 1 the target is 19; end handling fires at 18 and picks tier 18 % 3 = 0, while
        // mLuckNum 0 gives 17 % 3 = 2 and mLuckNum 2 gives 19 % 3 = 1.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mStartLuckPosition, mRepeatCount * 3 + mLuckNum).setDuration(5000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            int animationPosition = (Integer) animation.getAnimatedValue();
            Log.i("animationPosition", String.valueOf(animationPosition));
            // End handling runs on the value just below the target, and lottyIsEnd stops later
            // updates from highlighting slots or repeating it.
            if (animationPosition == mRepeatCount * 3 + mLuckNum - 1 && !lottyIsEnd) {
                lottyIsEnd = true;
                mPosition = (mRepeatCount * 3 + mLuckNum - 1) % 3;
                // The drawn tier is saved so a later launch without a position extra shows the
                // same tier.
                UserSPManager.saveIntVlaueByKey("lastMemberDiscountLuckPosition", mPosition);
                isLotty = true;
                // Refills the cards with the drawn tier's prices and bonus tags, under the same
                // three-plan rule as setVipData.
                if (rechargeListModelNewList.size() > mPosition && rechargeListModelNewList.get(mPosition) != null && rechargeListModelNewList.get(mPosition).size() > 2) {

                    for (int i = 0; i < mTvPriceList.size(); i++) {
                        mTvPriceList.get(i).setText(rechargeListModelNewList.get(mPosition).get(i).getVipShowPrice());
                    }
                    for (int i = 0; i < mTvYouhuiList.size(); i++) {
                        mTvYouhuiList.get(i).setVisibility(StringUtil.isEmpty(rechargeListModelNewList.get(mPosition).get(i).getPresentedVip()) || "0".equals(rechargeListModelNewList.get(mPosition).get(i).getPresentedVip()) ? View.INVISIBLE : View.VISIBLE);
                        mTvYouhuiList.get(i).setText("+" + rechargeListModelNewList.get(mPosition).get(i).getPresentedVip() + "Days");
                    }
                }
                startLottiEndAnim();
            } else if (!lottyIsEnd) {
                // Before the end, each animated value lights slot value % 3, so the highlight
                // cycles through the three slots.
                setPosition(animationPosition % 3);
            }
        });
        valueAnimator.start();
    }

    /**
     * Gives the slot at position the highlight background and clears it from the other slots.
     */
    private void setPosition(int position) {
        for (int i = 0; i < mMemberDiscountImgList.size(); i++) {
            if (i == position) {
                mMemberDiscountImgList.get(i).setBackgroundResource(R.drawable.c_member_discount_bg);
            } else {
                mMemberDiscountImgList.get(i).setBackgroundResource(0);
            }
        }
    }


    /**
     * After a 500 ms pause the slot row shrinks away over 800 ms; on the animation end it is
     * hidden, the result image for mPosition takes its place, and the result pop-in starts.
     */
    private void startLottiEndAnim() {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mLlMemberDiscount, "scaleX", 1, 0);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mLlMemberDiscount, "scaleY", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnimator, yAnimator);
        animatorSet.setDuration(800);
        animatorSet.setStartDelay(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLlMemberDiscount.clearAnimation();
                mLlMemberDiscount.setVisibility(View.GONE);
                mImgMemberDiscountResult.setVisibility(View.VISIBLE);
                mImgMemberDiscountResult.setImageResource(mPosition == 0 ? R.mipmap.icon_member_discount_result1 : (
                        1 == mPosition ? R.mipmap.icon_member_discount_result2 : R.mipmap.icon_member_discount_result3));
                startResultInAnim();
            }
        });
        animatorSet.start();

    }

    private void startResultInAnim() {
        // Saving the show time here starts the ten-minute window that initData reads on the next
        // launch.
        UserSPManager.saveVlaueByKey("lastShowMemberDiscountTime", String.valueOf(System.currentTimeMillis()));
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mImgMemberDiscountResult, "scaleX", 0, 1);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mImgMemberDiscountResult, "scaleY", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnimator, yAnimator);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mImgMemberDiscountResult.clearAnimation();
                mTvDownTime.setVisibility(View.VISIBLE);
                String seconds = (long) (downTime % 60) >= 10 ? (long) (downTime % 60) + "" : "0" + (long) (downTime % 60);
                String minutes = (long) ((downTime - downTime / 3600 * 3600) / 60) >= 10 ? ((downTime - downTime / 3600 * 3600) / 60) + "" : "0" + ((downTime - downTime / 3600 * 3600) / 60);
                String time = downTime / 60 / 60 >= 10 ? downTime / 60 / 60 + "" : "0" + downTime / 60 / 60;
                if ("00".equals(time)) {
                    mTvDownTime.setText(minutes + ":" + seconds);
                } else {
                    mTvDownTime.setText(time + ":" + minutes + ":" + seconds);
                }
                // Starts the countdown tick only after the result image has finished scaling in.
                myHandler.sendEmptyMessageDelayed(1, 1000);

                mLlMember.setVisibility(View.VISIBLE);
                mTvHint.setVisibility(View.VISIBLE);
                mTvClose.setVisibility(View.INVISIBLE);

                // As in the already-drawn path, the close button appears 3 seconds later.
                mTvClose.postDelayed(() -> {
                    mTvClose.setVisibility(View.VISIBLE);
                    startCloseAnim();
                }, 3000);
                mTvSure.setText("Join VIP now");
                mImgBg.setImageResource(R.mipmap.pic_member_discount_result_bg);

                ValueAnimator animator = ValueAnimator.ofInt(0, UIUtils.dip2px(120)).setDuration(1000);
                animator.addUpdateListener(animation1 -> {
                    int value = (int) animation1.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlMember.getLayoutParams();
                    layoutParams.height = value;
                });
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so that no tick arrives after the page is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A static class with a weak reference, so queued messages do not keep the activity alive;
     * each message is forwarded to disCatchHandlerMsg.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference;

        MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ((MemberDiscountActivity) weakReference.get()).disCatchHandlerMsg(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the page closes only through the close button, a VIP
        // response or the end of the countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击了返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void rechargeSuccess(boolean isMember) {
        // After a recharge, fetch again so that a user who became VIP sees the page close.
        getData();
    }

    /**
     * Handles the countdown tick: it counts down one second, redraws mm:ss (or hh:mm:ss when hours
     * are not zero) and schedules the next tick.
     */
    void disCatchHandlerMsg(Message msg) {
        if (msg.what == 1) {
            // The comparison uses the value before the decrement: at 1 it becomes 0 and shows
            // "00:00", and the next tick sees 0 and finishes the page.
            if (downTime-- <= 0) {
                finish();
            }
            String seconds = (long) (downTime % 60) >= 10 ? (long) (downTime % 60) + "" : "0" + (long) (downTime % 60);
            String minutes = (long) ((downTime - downTime / 3600 * 3600) / 60) >= 10 ? ((downTime - downTime / 3600 * 3600) / 60) + "" : "0" + ((downTime - downTime / 3600 * 3600) / 60);
            String time = downTime / 60 / 60 >= 10 ? downTime / 60 / 60 + "" : "0" + downTime / 60 / 60;
            if ("00".equals(time)) {
                mTvDownTime.setText(minutes + ":" + seconds);
            } else {
                mTvDownTime.setText(time + ":" + minutes + ":" + seconds);
            }
            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any of the three pay flows returns, fetch again to refresh the VIP status.
        if (Constant.PASSION_PAY_REQUEST == requestCode || Constant.OTHER_PAY_REQUEST == requestCode || Constant.GOOGLE_PAY_REQUEST == requestCode) {
            getData();
        }
    }
}
