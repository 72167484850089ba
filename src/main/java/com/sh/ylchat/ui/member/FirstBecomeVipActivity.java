/*
 * Shows a full-screen membership offer: a looping carousel of benefit images with matching
 * captions, three plan tiles whose prices come from a server request, and a 180-second countdown
 * that closes the page when it runs out. The base class's lifecycle hooks drive setup in turn:
 * initData loads captions and stores first-show flags, initView builds the carousel, animations,
 * agreement links and timer, setListener wires clicks, and bindData fetches plans. Tapping a tile
 * stores its index in clickType, and the join buttons open a payment dialog for that product.
 * After a payment result, getData runs again and finishes the page with RESULT_OK once the server
 * reports the user as a member. The back key is ignored, so the user leaves through the confirm
 * dialog, the countdown, or a successful purchase.
 */
package com.sh.ylchat.ui.member;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.UnlimitedMaxBanner;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.pay.PaySelectDialog;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.FixedSpeedScroller;
import com.sh.ylchat.widget.ZoomOutPageTransformer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Receives payment completion through RechargeSuccessListener and handles every clickable view in
 * one switch in onClick.
 */
public class FirstBecomeVipActivity extends BaseActivity implements ChargeWayDialog.RechargeSuccessListener, View.OnClickListener {
    private TextView mTvTime;
    private LinearLayout mLlVip1;
    private LinearLayout mLlVip2;
    private LinearLayout mLlVip3;
    private TextView mTvVipPower;
    private TextView mTvVipPowerHint;
    private ViewPager mViewPage;
    private String[] vipPower;
    private String[] vipPowerHint;
    private ImageView mImgReturn;
    private TextView mTvGiveUp;
    private Dialog mLeaveSureDialog;
    /**
     * Plans in server order; index 0, 1 and 2 line up with the three tiles and their price views,
     * and clickType indexes into this list.
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    private String eventType;
    private List<TextView> mTvTimeList = new ArrayList<>();
    private List<TextView> mTvPriceList = new ArrayList<>();
    private String googlePayPrice;
    /**
     * Only the first successful response fills the plan list and tile prices; later refreshes only
     * re-check membership.
     */
    private boolean isFirstLoad = true;
    private UnlimitedMaxBanner unlimitedBanner;
    private MyHandler myHandler;
    /**
     * Seconds left on the countdown, starting at 180 and lowered by one for each handler message.
     */
    private int time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and bound before the base onCreate runs.
        setContentView(R.layout.activity_first_become_vip);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        myHandler = new MyHandler(this);
        String userId = UserSPManager.getVlaueByKey("userId");
        eventType = "sy009";
        vipPower = getResources().getStringArray(R.array.vip_power);
        vipPowerHint = getResources().getStringArray(R.array.vip_power_hint);
        // Saves the time this page was shown as an epoch-millisecond string.
        UserSPManager.saveVlaueByKey("lastShowBecomeVipTime", String.valueOf(System.currentTimeMillis()));
        // The flag is keyed per user id, so each account records its own first showing.
        if (!"1".equals(UserSPManager.getDataVlaueByKey("isShowFirstMemberPage" + userId))) {
            //初次登录弹出
            UserSPManager.saveDataVlaueByKey("isShowFirstMemberPage" + userId, "1");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mImgReturn = findViewById(R.id.img_return);
        mTvTime = findViewById(R.id.tv_time);
        mLlVip1 = findViewById(R.id.ll_select_status1);
        TextView tvVipTime1 = findViewById(R.id.tv_vip_time1);
        TextView tvVipPrice1 = findViewById(R.id.tv_vip_price1);

        mLlVip2 = findViewById(R.id.ll_select_status2);
        TextView tvVipTime2 = findViewById(R.id.tv_vip_time2);
        TextView tvVipPrice2 = findViewById(R.id.tv_vip_price2);

        mLlVip3 = findViewById(R.id.ll_select_status3);
        TextView tvVipTime3 = findViewById(R.id.tv_vip_time3);
        TextView tvVipPrice3 = findViewById(R.id.tv_vip_price3);

        mViewPage = findViewById(R.id.vp_vip_power);
        mTvVipPower = findViewById(R.id.tv_vip_power);
        mTvVipPowerHint = findViewById(R.id.tv_vip_power_hint);
        TextView tvHint = findViewById(R.id.tv_hint);
        LinearLayout llPoint = findViewById(R.id.ll_point);

        // The time and price lists hold the tiles in the same order as the plan list, so one index
        // addresses a tile, its views and its plan.
        mTvTimeList.add(tvVipTime1);
        mTvTimeList.add(tvVipTime2);
        mTvTimeList.add(tvVipTime3);

        mTvPriceList.add(tvVipPrice1);
        mTvPriceList.add(tvVipPrice2);
        mTvPriceList.add(tvVipPrice3);

        int[] res = {R.mipmap.icon_vip_power1, R.mipmap.icon_vip_power2, R.mipmap.icon_vip_power4,
                R.mipmap.icon_vip_power5, R.mipmap.icon_vip_power6, R.mipmap.icon_vip_power7,
                R.mipmap.icon_vip_power8, R.mipmap.icon_vip_power9};
        // Eight benefit images feed the banner; the caption arrays are indexed with position
        // modulo their own length, not this array's.
        unlimitedBanner = new UnlimitedMaxBanner(true, false,
                mViewPage, llPoint, this,
                res, new int[]{R.drawable.c_point_select_h_shape, R.drawable.c_point_select_n_shape});
        mViewPage.setPageTransformer(false, new ZoomOutPageTransformer());
        // A negative margin of half the screen width plus 50dp makes pages overlap so neighbours
        // show at the sides; on a 1080px screen at density 3 that is -540 + 150 = -390px.
        mViewPage.setPageMargin(-AppRunData.getScreenWidth() / 2 + UIUtils.dip2px(50));
        mViewPage.setOffscreenPageLimit(3);
        // Starting deep inside the adapter's range lets the user swipe left from the first page;
        // the caption is set by hand because jumping without animation here happens before the
        // page listener is added.
        mViewPage.setCurrentItem(getStartItem(), false);
        int position = getStartItem() % vipPower.length;
        mTvVipPower.setText(vipPower[position]);
        mTvVipPowerHint.setText(vipPowerHint[position]);

        // Grows the return button from zero to full size, starting three seconds after the page
        // opens and lasting half a second.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mImgReturn, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mImgReturn, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setStartDelay(3000);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mImgReturn.clearAnimation();
            }
        });
        animatorSet.start();

        //设置隐私协议和用户协议
        SpannableStringBuilder sb = new SpannableStringBuilder()
                .append(tvHint.getText())
                .append(" ")
                .append(Html.fromHtml("<u>隐私协议</u>"))
                .append("和")
                .append(Html.fromHtml("<u>用户协议</u>"));
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(FirstBecomeVipActivity.this, WebViewActivity.class);
                //隐私协议地址
                intent.putExtra("url", Constant.privacyPolicy);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
            }
        };
        ClickableSpan userAgree = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(FirstBecomeVipActivity.this, WebViewActivity.class);
                //用户协议地址
                intent.putExtra("url", Constant.userAgreement);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        };
        // Offsets count from the end: the last 4 characters are the user agreement, characters -9
        // to -5 are the privacy policy, and the colour spans all 9 including the joining
        // character.
        sb.setSpan(userAgree, sb.length() - 4, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(privacy, sb.length() - 9, sb.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#b0ffffff")), sb.length() - 9, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would draw but ignore taps.
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint.setText(sb);
        time = 180;
        mTvTime.setText(time + "s");
        // Starts the countdown: each message with what 1 is handled by disCatchHandlerMsg, which
        // posts the next one.
        myHandler.sendEmptyMessageDelayed(1, 1000);
        // Shows the button exactly when the scale animation's start delay ends, so it appears at
        // scale zero and grows.
        mImgReturn.postDelayed(() -> mImgReturn.setVisibility(View.VISIBLE), animatorSet.getStartDelay());
        //改变ViewPage切换速度
        try {
            Field mScroller;
            // Swaps ViewPager's private mScroller field for a FixedSpeedScroller so every page
            // change takes 200 ms; if reflection fails the exception is only printed and the
            // default scroll speed stays.
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("androidx.viewpager.widget.ViewPager");
            mScroller = clazz.getDeclaredField("mScroller");
            FixedSpeedScroller scroller = new FixedSpeedScroller(FirstBecomeVipActivity.this, new LinearOutSlowInInterpolator());
            //设置切换的持续时间
            scroller.setmDuration(200);
            mScroller.setAccessible(true);
            mScroller.set(mViewPage, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindData() {
        getData();
    }

    @Override
    protected void setListener() {
        mLlVip1.setOnClickListener(this);
        mLlVip2.setOnClickListener(this);
        mLlVip3.setOnClickListener(this);
        findViewById(R.id.tv_join_vip).setOnClickListener(this);
        findViewById(R.id.img_return).setOnClickListener(this);
        // Keeps the caption and hint in step with the carousel, mapping the unbounded pager
        // position back into the caption arrays.
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = position % vipPower.length;
                mTvVipPower.setText(vipPower[realPosition]);
                mTvVipPowerHint.setText(vipPowerHint[realPosition]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns a start item that is a multiple of the caption count and then rounded up to a
     * multiple of 9. With 8 captions: 250 / 8 = 31, times 8 is 248; 248 % 9 = 5, so the loop
     * counts up to 252, and 252 % 8 = 4 is the first caption shown.
     */
    private int getStartItem() {
        int startPosition, sumCount = 250;
        startPosition = sumCount / vipPower.length * vipPower.length;
        if (startPosition % 9 == 0) {
            return startPosition;
        } else {
            while (startPosition % 9 != 0) {
                startPosition++;
            }
            return startPosition;
        }
    }

    /**
     * Posts the plan query and handles the reply; runs on first bind, after any payment request
     * returns, and after a recharge success callback.
     */
    private void getData() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        //2：购买会员
        map.put("productType", "2");
        map.put("retPayssionPmId", "1");
        //用户分组，传A或B
        map.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");
        manager.sendStringByPostMethod(FirstBecomeVipActivity.this, map, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject obj) {
                try {
                    // A retCode of "0" means success and the body is a JSON string that is parsed
                    // again; any other code shows the server's message as a toast.
                    if ("0".equals(obj.optString("retCode"))) {
                        JSONObject jsonObject = new JSONObject(obj.optString("body"));
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            Gson gson = new GsonBuilder().create();
                            Type typea = new TypeToken<List<RechargeNewListModel>>() {
                            }.getType();
                            rechargeListModelNewList = gson.fromJson(jsonObject.getString("productsList"), typea);
                            List<String> googleCodeList = new ArrayList<>();
                            if (rechargeListModelNewList.size() > 0) {
                                for (int i = 0; i < rechargeListModelNewList.size(); i++) {
                                    if (!TextUtils.isEmpty(rechargeListModelNewList.get(i).getGoogleCode())) {
                                        googleCodeList.add(rechargeListModelNewList.get(i).getGoogleCode());
                                    }
                                }
                            }
                            for (int i = 0; i < rechargeListModelNewList.size(); i++) {
                                if (StringUtil.isNumeric(rechargeListModelNewList.get(i).getPrice())) {
                                    //价格转换
                                    rechargeListModelNewList.get(i).setPayPrice(rechargeListModelNewList.get(i).getPrice());
                                    rechargeListModelNewList.get(i).setPayOriginalPrice(rechargeListModelNewList.get(i).getOriginalPrice());

                                    // Monthly display price is original cents / 100 divided by 12
                                    // for the first plan, 3 for the second and 1 otherwise; 12000
                                    // cents on the first plan gives 120 / 12 = 10, formatted by
                                    // Utils.format with "$/MO" appended.
                                    rechargeListModelNewList.get(i).setVipShowPrice(Utils.format(Double.parseDouble(rechargeListModelNewList.get(i).getOriginalPrice()) / 100 / (i == 0 ? 12 : i == 1 ? 3 : 1)) + "$/MO");
                                    // Only price is checked as numeric; an original price that
                                    // cannot be parsed makes parseDouble throw, and the outer
                                    // catch shows the exception text as a toast.
                                    rechargeListModelNewList.get(i).setOriginalPrice("$" + Double.parseDouble(rechargeListModelNewList.get(i).getOriginalPrice()) / 100);
                                    rechargeListModelNewList.get(i).setPrice("$" + Double.parseDouble(rechargeListModelNewList.get(i).getPrice()) / 100);
                                }
                                // Plans beyond the third get converted but have no tile to show
                                // them.
                                if (mTvPriceList.size() > i) {
                                    mTvPriceList.get(i).setText(rechargeListModelNewList.get(i).getVipShowPrice());
                                }
                            }
                        }
                        // Membership is checked on every successful reply, so a refresh after
                        // payment closes the page with RESULT_OK once the server reports the
                        // purchase.
                        if ("true".equals(jsonObject.getString("isVip"))) {
                            UserSPManager.saveVlaueByKey("isVip", "1");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }
                    } else {
                        ToastUtils.show(FirstBecomeVipActivity.this, obj.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(FirstBecomeVipActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(FirstBecomeVipActivity.this, error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Builds the leave-confirm dialog on first use and reuses it afterwards; each showing hides
     * the give-up button again and replays its delayed scale-in, so it cannot be tapped during the
     * first three seconds.
     */
    private void showLeaveSure() {
        if (mLeaveSureDialog == null) {
            View times = View.inflate(this, R.layout.layout_close_become_vip_dialog, null);
            mTvGiveUp = times.findViewById(R.id.tv_give_up);
            // The buy and give-up buttons route to this activity's onClick, alongside the page's
            // own buttons.
            times.findViewById(R.id.tv_buy).setOnClickListener(this);
            mTvGiveUp.setOnClickListener(this);
            mLeaveSureDialog = new Dialog(FirstBecomeVipActivity.this, R.style.dialog);
            mLeaveSureDialog.setContentView(times);
            mLeaveSureDialog.setCanceledOnTouchOutside(true);// 外部点击取消
            // 设置宽度为屏宽、居中显示。
            Window window = mLeaveSureDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            window.setWindowAnimations(R.style.AnimationPreview); // 添加动画

        }
        mTvGiveUp.setVisibility(View.INVISIBLE);
        startCloseAnim();
        mLeaveSureDialog.show();
    }

    /**
     * Same timing as the return button: give-up becomes visible after 3000 ms and scales from zero
     * to full over 500 ms.
     */
    private void startCloseAnim() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mTvGiveUp, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mTvGiveUp, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setStartDelay(3000);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvGiveUp.clearAnimation();
            }
        });
        animatorSet.start();
        mTvGiveUp.postDelayed(() -> mTvGiveUp.setVisibility(View.VISIBLE), animatorSet.getStartDelay());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three payment request codes triggers a refresh, whatever the result code, so
        // the membership check decides whether to close.
        if (Constant.PASSION_PAY_REQUEST == requestCode || Constant.OTHER_PAY_REQUEST == requestCode || Constant.GOOGLE_PAY_REQUEST == requestCode) {
            getData();
        }
    }

    /**
     * Opens the payment choice for the plan at clickType; before the plans load the list is empty
     * and the tap does nothing.
     */
    private void joinVip() {
        if (rechargeListModelNewList.size() > clickType) {
            new PaySelectDialog(FirstBecomeVipActivity.this, rechargeListModelNewList.get(clickType).getId()).showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's own handler and drops pending countdown and give-up messages, so none
        // reach the activity after it is destroyed.
        unlimitedBanner.stopHandler();
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void rechargeSuccess(boolean isRechargeSuccess) {
        getData();
    }

    @Override
    protected void onPause() {
        // Runs on every pause, so the slide animations apply both when leaving and when opening
        // another screen such as the agreement page.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
        super.onPause();
    }

    /**
     * Selected plan index, 0 to 2; it starts at 0 so joining without tapping a tile picks the
     * first plan.
     */
    private int clickType = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tile case stores its index, gives the chosen tile one background and the other
            // two theirs, then recolours the text to match.
            case R.id.img_return:
                showLeaveSure();
                break;
            case R.id.ll_select_status1:
                clickType = 0;
                mLlVip1.setBackgroundResource(R.drawable.bg_become_vip_select_n);
                mLlVip2.setBackgroundResource(R.drawable.bg_become_vip_right_select_h);
                mLlVip3.setBackgroundResource(R.drawable.bg_become_vip_left_select_h);
                setMemberItemView();
                break;
            case R.id.ll_select_status2:
                clickType = 1;
                mLlVip1.setBackgroundResource(R.drawable.bg_become_vip_select_h);
                mLlVip2.setBackgroundResource(R.drawable.bg_become_vip_right_select_n);
                mLlVip3.setBackgroundResource(R.drawable.bg_become_vip_left_select_h);
                setMemberItemView();
                break;
            case R.id.ll_select_status3:
                clickType = 2;
                mLlVip1.setBackgroundResource(R.drawable.bg_become_vip_select_h);
                mLlVip2.setBackgroundResource(R.drawable.bg_become_vip_right_select_h);
                mLlVip3.setBackgroundResource(R.drawable.bg_become_vip_left_select_n);
                setMemberItemView();
                break;
            case R.id.tv_give_up:
                // The dialog is dismissed first and the activity finishes 400 ms later with
                // RESULT_OK.
                mLeaveSureDialog.dismiss();
                myHandler.postDelayed(() -> {
                    setResult(RESULT_OK);
                    finish();
                },  400);
                break;
            case R.id.tv_buy:
                // The dialog's buy button selects the third plan and falls through into the join
                // case, though the tile highlight is not updated.
                clickType = 2;
            case R.id.tv_join_vip:
                joinVip();
                break;
            default:
                break;
        }
    }

    /**
     * Colours the selected tile's time and price text and dims the others, clearing the price
     * backgrounds of unselected tiles.
     */
    private void setMemberItemView() {
        for (int i = 0; i < mTvPriceList.size(); i++) {
            if (i == clickType) {
                mTvTimeList.get(i).setTextColor(Color.parseColor("#90FACE83"));
                mTvPriceList.get(i).setTextColor(Color.parseColor("#FACE93"));
            } else {
                mTvTimeList.get(i).setTextColor(Color.parseColor("#60ffffff"));
                mTvPriceList.get(i).setTextColor(Color.parseColor("#90ffffff"));
                mTvPriceList.get(i).setBackgroundResource(0);
            }
        }
    }

    /**
     * Called once a second by MyHandler for message 1. The post-decrement compares the old value,
     * so when time is 0 it becomes -1 and finish is called; the label is still set and the next
     * message still posted, and onDestroy removes it.
     */
    void disCatchHandlerMsg(Message msg) {
        if (msg.what == 1) {
            if (time-- <= 0) {
                finish();
            }
            mTvTime.setText(time + "s");
            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Holds the activity only weakly, so queued delayed messages do not keep a finished activity
     * in memory; each message is passed to disCatchHandlerMsg.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference;

        MyHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The stored reference is typed as Activity and cast back to this class to reach
            // disCatchHandlerMsg.
            FirstBecomeVipActivity activity = (FirstBecomeVipActivity) weakReference.get();
            activity.disCatchHandlerMsg(msg);
        }
    }
}
