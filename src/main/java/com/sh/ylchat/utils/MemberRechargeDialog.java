/*
 * Builds and shows a full-screen membership purchase dialog. It offers three plans from the
 * supplied list, shown under a paging banner and above a hint with tappable agreement links. The
 * first showSubscribeVip call inflates the view, wires the listeners and rewrites each plan's
 * price fields in place into display strings. Later calls reuse that view and only update the
 * free-video button, the banner page chosen by eventType, and whether the dialog is shown. Tapping
 * a plan stores its slot index in clickType, which the buy button hands to a PaySelectDialog. The
 * shared preference flag isAtRechargePage is set when the dialog shows and cleared whenever it is
 * dismissed.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.UnlimitedBanner;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.pay.PaySelectDialog;
import com.sh.ylchat.ui.pay.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MemberRechargeDialog {
    private Activity mActivity;
    /**
     * One Dialog per instance, created in the constructor with the app's dialog style and reused
     * across every show.
     */
    private Dialog dialog;
    private View view;
    private ViewPager mVpMember;
    private BecomeVipListener becomeVipListener;
    /**
     * Stored by reference and mutated by showSubscribeVip: price, originalPrice, payPrice,
     * payOriginalPrice and vipShowPrice are set on these model objects, so anyone holding the same
     * objects sees the display strings afterwards.
     */
    private @NotNull List<RechargeNewListModel> rechargeNewListModels;
    private String eventType;// spx002 跳转到会员第一页
    /**
     * Parallel per-slot view lists, filled once in showSubscribeVip in plan order. Index i in
     * every list belongs to the i-th plan card, and the price loop and setMemberItemView depend on
     * all of them holding the same three entries.
     */
    private List<LinearLayout>mLlYouhuiList=new ArrayList<>();
    private List<TextView>mTvYouhuiList=new ArrayList<>();
    private List<TextView>mTvTimeList=new ArrayList<>();
    private List<TextView>mTvPriceList=new ArrayList<>();
    private List<TextView>mTvPriceUnitList=new ArrayList<>();

    private List<ImageView>mFlashIvList=new ArrayList<>();
    /**
     * Slot index of the selected plan, 0 to 2. It starts at 1, so the buy button pays for the
     * second plan if the user never taps a card.
     */
    private int clickType=1;

    /**
     * Set through isFreeVideoCall(). The flag is read on every showSubscribeVip call to show or
     * hide the trial button, and userId is what the trial button passes to callVideo.
     */
    private boolean isFreeVideoCall;
    private String userId;
    private TextView mTvFreeVideo;



    /**
     * Called from the close button and again from the dismiss listener.
     */
    public interface CloseListener{void close();}
    private CloseListener mCloseListener;
    public void setCloseListener(CloseListener l){this.mCloseListener=l;}

    /**
     * Takes effect only on the next showSubscribeVip call. A dialog already shown from the
     * constructor keeps its trial button hidden until it is shown again.
     */
    public void isFreeVideoCall(boolean isFreeVideoCall,String userId){
        this.isFreeVideoCall=isFreeVideoCall;
        this.userId=userId;
    }

    /**
     * 设置入口参数
     * @param eventType
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * The activity becomes the BecomeVipListener only if it implements that interface; otherwise
     * trial taps notify no one. With otherType "2" the dialog is shown from inside the
     * constructor, before setCloseListener or isFreeVideoCall can run, so that first showing has
     * no close listener and no trial button.
     */
    public MemberRechargeDialog(@NotNull List<RechargeNewListModel> rechargeNewListModels , Activity mActivity, String otherType, String eventType) {
        this.rechargeNewListModels = rechargeNewListModels;
        this.mActivity = mActivity;
        if (mActivity instanceof BecomeVipListener) {
            becomeVipListener = (BecomeVipListener) mActivity;
        }
        dialog = new Dialog(mActivity, R.style.dialog);

        this.eventType = eventType;
        getOtherList(otherType);
    }
    public UnlimitedBanner unlimitedBanner;

    /**
     * @param context
     */
    // 订阅会员的dialog,将开通会员和立即冲值放在一起
    public void showSubscribeVip(Context context) {
        // At least three plans are needed, and with two or fewer nothing is built or shown. The
        // price loop indexes the three fixed card slots by plan position, so the list must not
        // hold more than three plans either.
        if (rechargeNewListModels.size() <=2){
            return;
        }
        // The view and all listeners are built only once per instance. The price rewriting inside
        // this block therefore also runs once, which matters because it turns numeric prices into
        // currency strings that would no longer parse.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_become_member, null);
            mVpMember = (ViewPager)view.findViewById(R.id.vp_vip_power);
            mTvFreeVideo =view.findViewById(R.id.tv_trial);

            LinearLayout llPoint = view.findViewById(R.id.ll_point);
            TextView tvHint = view.findViewById(R.id.tv_hint);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Html.fromHtml underlines the two link labels, which are then appended after the
            // hint's text from the layout.
            SpannableString privacyPolicy=new SpannableString(Html.fromHtml("<u>隐私协议</u>"));
            SpannableString userAgreement=new SpannableString(Html.fromHtml("<u>用户协议</u>"));
            builder.append(tvHint.getText()).append(" ").append(privacyPolicy).append("和").append(userAgreement);
            // 设置部分文字点击事件
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NotNull View widget) {
                    // Both links open WebViewActivity with url and title extras, started from the
                    // context given to showSubscribeVip.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", Constant.userAgreement);
                    intent.putExtra("title", "用户协议");
                    context.startActivity(intent);
                }
            };
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NotNull View widget) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", Constant.privacyPolicy);
                    intent.putExtra("title", "隐私协议");
                    context.startActivity(intent);
                }
            };
            // The span ranges are fixed character counts measured back from the end of the
            // combined text, not positions looked up from the labels. Editing the hint or the
            // labels therefore shifts which characters react: the last 14 open the user agreement,
            // the range from 33 to 19 before the end opens the privacy policy, and the last 33 are
            // tinted.
            builder.setSpan(clickableSpan1, builder.length() - 14, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(clickableSpan, builder.length() - 33, builder.length() - 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#b0ffffff")), builder.length() - 33, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets taps on a ClickableSpan reach its onClick.
            tvHint.setMovementMethod(LinkMovementMethod.getInstance());
            tvHint.setText(builder);

            View memberLayout = view.findViewById(R.id.layout_member);
            LinearLayout llselectStatus1 = memberLayout.findViewById(R.id.ll_select_status1);
            TextView tvYouHui1=memberLayout.findViewById(R.id.tv_vip_you_hui1);
            TextView tvTime1 = memberLayout.findViewById(R.id.tv_vip_time1);
            TextView tvVipPrice1 = memberLayout.findViewById(R.id.tv_vip_price1);
            ImageView iv1 = memberLayout.findViewById(R.id.price_iv1);

            LinearLayout llselectStatus2 = memberLayout.findViewById(R.id.ll_select_status2);
            TextView tvYouHui2=memberLayout.findViewById(R.id.tv_vip_you_hui2);
            TextView tvTime2 = memberLayout.findViewById(R.id.tv_vip_time2);
            TextView tvVipPrice2 = memberLayout.findViewById(R.id.tv_vip_price2);
            ImageView iv2 = memberLayout.findViewById(R.id.price_iv2);

            LinearLayout llselectStatus3 = memberLayout.findViewById(R.id.ll_select_status3);
            TextView tvYouHui3=memberLayout.findViewById(R.id.tv_vip_you_hui3);
            TextView tvTime3 = memberLayout.findViewById(R.id.tv_vip_time3);
            TextView tvVipPrice3 = memberLayout.findViewById(R.id.tv_vip_price3);
            ImageView iv3 = memberLayout.findViewById(R.id.price_iv3);

            mLlYouhuiList.add(llselectStatus1);
            mLlYouhuiList.add(llselectStatus2);
            mLlYouhuiList.add(llselectStatus3);

            mTvYouhuiList.add(tvYouHui1);
            mTvYouhuiList.add(tvYouHui2);
            mTvYouhuiList.add(tvYouHui3);

            mTvTimeList.add(tvTime1);
            mTvTimeList.add(tvTime2);
            mTvTimeList.add(tvTime3);

            mTvPriceList.add(tvVipPrice1);
            mTvPriceList.add(tvVipPrice2);
            mTvPriceList.add(tvVipPrice3);

            mFlashIvList.add(iv1);
            mFlashIvList.add(iv2);
            mFlashIvList.add(iv3);

            mTvPriceUnitList.add(memberLayout.findViewById(R.id.tv_vip_price_unit1));
            mTvPriceUnitList.add(memberLayout.findViewById(R.id.tv_vip_price_unit2));
            mTvPriceUnitList.add(memberLayout.findViewById(R.id.tv_vip_price_unit3));



            // When checkStatus is "1" the per-month unit labels are hidden here, and the price
            // loop hides them again for each plan in that state.
            if ("1".equals(UserSPManager.getVlaueByKey("checkStatus"))){
                for (TextView textView : mTvPriceUnitList) {
                    textView.setVisibility(View.GONE);
                }
            }

            // The banner's handler is started on each show and stopped in the dismiss listener.
            unlimitedBanner = new UnlimitedBanner(true, true, mVpMember, llPoint,
                    context, new int[]{
                    R.mipmap.pic_subscribe1,
                    R.mipmap.pic_subscribe2,
                    R.mipmap.pic_subscribe4,
                    R.mipmap.pic_subscribe5,
                    R.mipmap.pic_subscribe6,
                    R.mipmap.pic_subscribe7,
                    R.mipmap.pic_subscribe8,
                    R.mipmap.pic_subscribe9,
            });
            // Clears the flag and dismisses the dialog. The dismiss listener then clears the flag
            // again and calls the close listener.
            view.findViewById(R.id.img_close).setOnClickListener(v -> {
                UserSPManager.clearVlaueByKey("isAtRechargePage");
                dialog.dismiss();
                if (null!=mCloseListener){
                    mCloseListener.close();
                }
            });

            // Each card stores its own slot index and restyles all three cards. Nothing is paid
            // until the buy button is tapped.
            llselectStatus1.setOnClickListener(v -> {
                clickType=0;
                setMemberItemView();
            });

            llselectStatus2.setOnClickListener(v -> {
                clickType=1;
                setMemberItemView();
            });

            llselectStatus3.setOnClickListener(v -> {
                clickType=2;
                setMemberItemView();
            });

            // Calls callVideo with an empty second argument when the activity is a
            // BecomeVipListener, then closes the dialog.
            mTvFreeVideo.setOnClickListener(v->{
                if (null!=becomeVipListener){
                    becomeVipListener.callVideo(userId,"");
                }
                UserSPManager.clearVlaueByKey("isAtRechargePage");
                dialog.dismiss();
            });

            view.findViewById(R.id.tv_become_vip).setOnClickListener(v -> {
                // The size check keeps clickType inside the list. PaySelectDialog receives only
                // the selected plan's id.
                if (rechargeNewListModels.size() > clickType){
                    PaySelectDialog paySelectDialog = new PaySelectDialog(mActivity, rechargeNewListModels.get(clickType).getId());
                    paySelectDialog.showDialog();
                }
            });
            // Runs on every dismissal, including those triggered by the close button, the trial
            // button and onActivityResult.
            dialog.setOnDismissListener(dialog -> {
                UserSPManager.clearVlaueByKey("isAtRechargePage");
                unlimitedBanner.stopHandler();
                if (null!=mCloseListener){
                    mCloseListener.close();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);

            // Slot i shows plan i, so the plan at list position i is written into the i-th entry
            // of each view list.
            for (int i = 0; i < rechargeNewListModels.size(); i++) {
                RechargeNewListModel rechargeNewListModel = rechargeNewListModels.get(i);
                // Only numeric price strings are converted; other plans keep their text and get no
                // vipShowPrice here. The raw values are copied into payPrice and payOriginalPrice
                // before price and originalPrice are overwritten below.
                if (StringUtil.isNumeric(rechargeNewListModel.getPrice())) {
                    rechargeNewListModel.setPayPrice(rechargeNewListModel.getPrice());
                    rechargeNewListModel.setPayOriginalPrice(rechargeNewListModel.getOriginalPrice());
                    // The per-period display price comes from the sale price when showVipPriceType
                    // is "th", and from the original price otherwise. Both divide by 100 and then
                    // by 7 for a term of "7", 1 for "30", 3 for "90" and 12 for anything else. For
                    // example, price "3000" with term "90" gives 3000/100/3 = 10, which is
                    // formatted by Utils.format behind a ￥ sign.
                    if ("th".equals(UserSPManager.getVlaueByKey("showVipPriceType"))){
                        if ("7".equals(rechargeNewListModel.getTotalProduct())){
                            double showPrice=Double.parseDouble(rechargeNewListModel.getPrice())/100/7;
                            rechargeNewListModel.setVipShowPrice("￥"+ Utils.format(showPrice));
                        }else if ("30".equals(rechargeNewListModel.getTotalProduct())){
                            double showPrice=Double.parseDouble(rechargeNewListModel.getPrice())/100;
                            rechargeNewListModel.setVipShowPrice("￥"+Utils.format(showPrice));
                        }else if ("90".equals(rechargeNewListModel.getTotalProduct())){
                            double showPrice=Double.parseDouble(rechargeNewListModel.getPrice())/100/3;
                            rechargeNewListModel.setVipShowPrice("￥"+Utils.format(showPrice));
                        }else {
                            double showPrice=Double.parseDouble(rechargeNewListModel.getPrice())/100/12;
                            rechargeNewListModel.setVipShowPrice("￥"+Utils.format(showPrice));
                        }
                    }else {
                        if ("7".equals(rechargeNewListModel.getTotalProduct())){
                            double showPrice=Double.parseDouble(rechargeNewListModel.getOriginalPrice())/100/7;
                            rechargeNewListModel.setVipShowPrice("￥"+Utils.format(showPrice));
                        }else if ("30".equals(rechargeNewListModel.getTotalProduct())){
                            double showPrice=Double.parseDouble(rechargeNewListModel.getOriginalPrice())/100;
                            rechargeNewListModel.setVipShowPrice("￥"+Utils.format(showPrice));
                        }else if ("90".equals(rechargeNewListModel.getTotalProduct())){
                            double showPrice=Double.parseDouble(rechargeNewListModel.getOriginalPrice())/100/3;
                            rechargeNewListModel.setVipShowPrice("￥"+Utils.format(showPrice));
                        }else {
                            double showPrice=Double.parseDouble(rechargeNewListModel.getOriginalPrice())/100/12;
                            rechargeNewListModel.setVipShowPrice("￥"+Utils.format(showPrice));
                        }
                    }
                    // Both prices are overwritten with strings built from Java's double
                    // formatting, so "3000" becomes "￥30.0". From here on, the numeric values
                    // survive only in payPrice and payOriginalPrice.
                    rechargeNewListModel.setOriginalPrice("￥" + Double.parseDouble(rechargeNewListModel.getOriginalPrice()) / 100);
                    rechargeNewListModel.setPrice("￥" + Double.parseDouble(rechargeNewListModel.getPrice()) / 100);
                }

                // With the v3 vip setting, each card gets a term label and a /月 unit. Unless
                // checkStatus is "1", it also shows vipShowPrice; any term other than "30" or
                // "90", including "7", is labeled 12 months. Otherwise the unit is hidden, "7"
                // gets its own label, and the full price string is shown.
                if (Constant.KKLIVE_VIP_V3.equals(UserSPManager.getVlaueByKey("kklive_vip"))){
                    mTvPriceUnitList.get(i).setVisibility(View.VISIBLE);
                    if ("30".equals(rechargeNewListModel.getTotalProduct())){
                        mTvPriceUnitList.get(i).setText("/月");
                        mTvTimeList.get(i).setText("1 个月");
                    }else if ("90".equals(rechargeNewListModel.getTotalProduct())){
                        mTvPriceUnitList.get(i).setText("/月");
                        mTvTimeList.get(i).setText("3 个月");
                    }else {
                        mTvPriceUnitList.get(i).setText("/月");
                        mTvTimeList.get(i).setText("12 个月");
                    }
                    if ("1".equals(UserSPManager.getVlaueByKey("checkStatus"))){
                        mTvPriceUnitList.get(i).setVisibility(View.GONE);
                        mTvPriceList.get(i).setText(rechargeNewListModel.getPrice());
                    }else {
                        mTvPriceList.get(i).setText(rechargeNewListModel.getVipShowPrice());
                    }
                }else{
                    mTvPriceUnitList.get(i).setVisibility(View.GONE);
                    if ("7".equals(rechargeNewListModel.getTotalProduct())){
                        mTvTimeList.get(i).setText("1 周");
                    }else if ("30".equals(rechargeNewListModel.getTotalProduct())){
                        mTvTimeList.get(i).setText("1 个月");
                    } else if ("90".equals(rechargeNewListModel.getTotalProduct())){
                        mTvTimeList.get(i).setText("3 个月");
                    }  else {
                        mTvTimeList.get(i).setText("12 个月");
                    }
                    mTvPriceList.get(i).setText(rechargeNewListModel.getPrice());
                }
                // A tags value of "1" shows the card's badge image. INVISIBLE keeps the badge's
                // space in the layout.
                mFlashIvList.get(i).setVisibility("1".equals(rechargeNewListModel.getTags())?View.VISIBLE:View.INVISIBLE);

            }
        }

        // Evaluated on every call, so isFreeVideoCall set after construction applies to the next
        // show.
        if (isFreeVideoCall){
            mTvFreeVideo.setVisibility(View.VISIBLE);
        }else {
            mTvFreeVideo.setVisibility(View.GONE);
        }

        // 按入口切换到对应的会员权益页
        switch (eventType) {
            // eventType must be non-null, because a String switch on null throws
            // NullPointerException. Unmatched values go to page 0, and passing false jumps to the
            // page without animation.
            case "sy006-1":
                mVpMember.setCurrentItem(1,false);
                break;
            case "spx001":
                mVpMember.setCurrentItem(3,false);
                break;
            case "spx005":
                mVpMember.setCurrentItem(4,false);
                break;
            case "spx003":
                mVpMember.setCurrentItem(5,false);
                break;
            case "grzl004":
            case "grzl002":
            case "grzl003":
            case "grzl001":
                mVpMember.setCurrentItem(6,false);
                break;
            case "sl002":
            case "sl004-2":
            case "sl003-2":
                mVpMember.setCurrentItem(2,false);
                break;
            default:
                mVpMember.setCurrentItem(0,false);
                break;
        }

        // context must be an Activity because of this cast. Showing is skipped while the activity
        // is finishing or the dialog is already visible, so repeat calls do not restart the banner
        // handler.
        if (!((Activity) context).isFinishing() && !dialog.isShowing()) {
            UserSPManager.saveVlaueByKey("isAtRechargePage", "1");
            unlimitedBanner.startHandler();
            dialog.show();
        }
    }

    /**
     * Restyles the three cards from clickType. The selected card gets white term and discount
     * text, an orange price and unit, and the selected backgrounds. Every other card gets grey
     * term and price text, orange discount text, and cleared term and discount backgrounds.
     */
    private void setMemberItemView(){
        for (int i = 0; i < mTvPriceList.size(); i++) {
            if (i==clickType){
                mTvTimeList.get(i).setTextColor(Color.parseColor("#FFFFFF"));
                mTvYouhuiList.get(i).setTextColor(Color.parseColor("#FFFFFF"));
                mTvPriceList.get(i).setTextColor(Color.parseColor("#FF7400"));
                mTvPriceUnitList.get(i).setTextColor(Color.parseColor("#FF7400"));
                mLlYouhuiList.get(i).setBackgroundResource(R.drawable.subscribe_member_select_n);
                mTvTimeList.get(i).setBackgroundResource(R.drawable.bg_vip_price_shape);
                mTvYouhuiList.get(i).setBackgroundResource(R.drawable.bg_vip_youhui_shape);
            }else {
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
    public Dialog getDialog(){
        return dialog;
    }

    /**
     * Only "2" shows the dialog immediately, using the constructor's activity as the context.
     */
    private void getOtherList(String otherType){
        if ("2".equals(otherType)){
            showSubscribeVip(mActivity);
        }
    }


    /**
     * 提交成功之后的回调
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("mdd", "------------------------");
        // Only RESULT_OK closes the dialog, and requestCode is not checked, so any successful
        // result forwarded here dismisses it. The dismiss listener then stops the banner and calls
        // the close listener.
        if (Activity.RESULT_OK == resultCode) {
            dialog.dismiss();
            UserSPManager.clearVlaueByKey("isAtRechargePage");
        }
    }
}
