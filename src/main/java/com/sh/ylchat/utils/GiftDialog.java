/*
 * Shows a full-width gift picker dialog at the bottom of the screen. It loads the gift catalogue
 * and the user's coin balance from the server, then posts a gift for the selected grid item. The
 * constructor does all setup at once: initDialog inflates the layout, initView wires the grid and
 * buttons, and initData fires two independent POST requests whose callbacks fill goodsToHostModels
 * and countMoney. The grid adapter reads goodsToHostModels and writes the shared select index.
 * clickGoods then compares the selected item's amount with countMoney and either sends the gift or
 * opens a recharge dialog. The caller's giftsMap holds the recipient fields and is reused as the
 * send request body, so keys put into it persist across sends.
 */
package com.sh.ylchat.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.GoodsToHostModel;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Implements OnClickListener so the recharge link and the send button share one onClick that
 * switches on the view id.
 */
public class GiftDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private String eventType;
    /**
     * Progress dialog reused for the send request; the constructor creates one when the caller
     * passes null, so it is set after construction.
     */
    private LoadingProgressDialog lp;
    /**
     * Caller-owned parameter map that this class mutates: setAnchorId writes the recipient keys,
     * sendGoods adds goodsId, and the chat message after a send reads anchorId, nick and avatarUrl
     * back out of it.
     */
    private Map<String, String> giftsMap;
    /**
     * Catalogue shown in the grid; it starts empty, so the grid shows nothing until getGoodsData
     * replaces the whole list.
     */
    private List<GoodsToHostModel> goodsToHostModels = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private List<TextView> textViews1 = new ArrayList<>();
    private List<LinearLayout> linearLayouts = new ArrayList<>();
    private GiftsListener listener;
    private OKManager manager;
    private ImageView ivGetGoods;
    private LinearLayout mLlBottom;
    private TextView mTvBalance;
    /**
     * Created lazily by whichever path first needs it, then kept and updated through setMoney
     * whenever the balance changes here.
     */
    public RechargeDialog rechargeDialog;
    private GiftAdapter mAdapter;
    /**
     * Only tested for null: when set, a successful send is reported through listener instead of
     * the fly-up image animation.
     */
    private SVGAImageView svgaImageView;
    GridView gvGift;
    /**
     * Index into goodsToHostModels of the highlighted gift; it defaults to 0, so the first item
     * starts out selected.
     */
    private int select;
    /**
     * Balance in hundredths of the displayed unit, e.g. 1250 is shown as 12.5; it stays 0 until
     * the balance request succeeds or setMoney is called.
     */
    public int countMoney = 0;

    private int ii = 0;


    /**
     * When lp is null, one is created through LoadingProgressDialog.show; either way it is
     * dismissed immediately, so it just waits for sendGoods to show it again. initDialog then
     * starts both network loads.
     */
    public GiftDialog(Activity activity, LoadingProgressDialog lp, Map<String, String> giftsMap, GiftsListener giftsListener) {
        this.activity = activity;
        this.lp = lp;
        this.giftsMap = giftsMap;
        this.manager = OKManager.getInstance();
        this.listener = giftsListener;
        if (this.lp == null) {
            this.lp = LoadingProgressDialog.show(activity, activity.getResources().getString(R.string.loading4));
        }
        this.lp.dismiss();


        initDialog();

    }

    /**
     * Returns this so it can be chained after the constructor; the two views choose between the
     * animation and listener paths on a successful send.
     */
    public GiftDialog setIvGetGoods(ImageView ivGetGoods, SVGAImageView svgaImageView) {
        this.ivGetGoods = ivGetGoods;
        this.svgaImageView = svgaImageView;
        return this;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Passed unchanged to Utils.sendGiftContent; it stays "2" unless setChatType is called.
     */
    private String chatType = "2";

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * initView must run before initData, because the network callbacks write into mTvBalance and
     * mAdapter, which initView assigns.
     */
    private void initDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_send_gift_user, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        initView(view);

        initData();


    }

    public Dialog getDialog() {
        return dialog;
    }

    protected void initView(View view) {

        gvGift = view.findViewById(R.id.gv_gift);
        mAdapter = new GiftAdapter();

        // Gives the grid wrap-content size in both directions, replacing whatever size the layout
        // file set.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gvGift.setLayoutParams(layoutParams);

        gvGift.setAdapter(mAdapter);

        mLlBottom = view.findViewById(R.id.ll_bottom);
        mTvBalance = view.findViewById(R.id.tv_balance);


        view.findViewById(R.id.iv_send_gift).setOnClickListener(this);

        // Accounts of type "2" get an INVISIBLE bottom bar, which keeps its space but hides the
        // balance and the recharge link; the send button is wired in both branches.
        if (UserSPManager.getVlaueByKey("accountType").equals("2")) {
            mLlBottom.setVisibility(View.INVISIBLE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            mTvBalance.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_recharge).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_balance_hint).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_recharge).setOnClickListener(this);
        }


    }


    @Override
    public void onClick(View view) {
        // The recharge branch passes eventType on every open, so the dialog reflects the latest
        // setEventType call even when it already existed.
        switch (view.getId()) {
            case R.id.tv_recharge:
                if (rechargeDialog == null) {
                    rechargeDialog = new RechargeDialog(activity, countMoney);
                }
                rechargeDialog.setEventType(eventType);
                rechargeDialog.showDialog();

                break;
            case R.id.iv_send_gift:
                clickGoods();
                break;
        }
    }

    /**
     * getGoodsData already read anchorId during construction, so the catalogue request used
     * whatever the map held then; calling this changes only later sends and the chat message.
     */
    public void setAnchorId(String anchorId, String nick, String headImg) {
        giftsMap.put("anchorId", anchorId);
        giftsMap.put("nick", nick);
        giftsMap.put("avatarUrl", headImg);
    }


    private void initData() {
        getGoodsData();
        getMoneyData();
    }

    /**
     * Does nothing when select is not a valid index, e.g. while the catalogue is still empty. The
     * amount is parsed as an int: with an amount of "500" and a countMoney of 320, the recharge
     * dialog opens instead of sending.
     */
    private void clickGoods() {
        if (goodsToHostModels.size() > select) {

            String realPrice = goodsToHostModels.get(select).getAmount();

            if (countMoney >= Integer.parseInt(realPrice)) {
                Log.d("mdd", "----" + goodsToHostModels.toString());
                Log.d("mdd", "----" + select);
                sendGoods(goodsToHostModels.get(select).getGoodsId(), goodsToHostModels.get(select).getGoodsIconUrl(), select);
            } else {
                if (rechargeDialog == null) {
                    rechargeDialog = new RechargeDialog(activity, countMoney);
                }
                rechargeDialog.showDialog();
            }


        }
    }

    /**
     * Posts apiId 8005 for the stored userId. On retCode 0 it reads body.gold_number into
     * countMoney, shows it divided by 100, and creates or updates the recharge dialog. Failures
     * and other codes leave countMoney unchanged, so until a balance arrives clickGoods sends
     * every priced gift to the recharge path.
     */
    private void getMoneyData() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8005");
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(activity, map, new OKManager.Func4() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(JSONObject object) {

                try {
                    // The result and body fields arrive as JSON strings and are parsed a second
                    // time. retCode is read as an int and turned into a string for the "0"
                    // comparison. Any parse error is caught, leaving the state unchanged.
                    JSONObject object1 = new JSONObject(object.getString("result"));
                    String retCode = object1.getInt("retCode") + "";
                    if ("0".equals(retCode)) {
                        JSONObject object2 = new JSONObject(object.getString("body"));
                        countMoney = object2.getInt("gold_number");
                        mTvBalance.setText(countMoney / 100.0 + "");
                        if (rechargeDialog == null) {
                            rechargeDialog = new RechargeDialog(activity, countMoney);
                        } else {
                            rechargeDialog.setMoney(countMoney);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String str) {

            }
        });

    }

    /**
     * Adds goodsId to the shared giftsMap and posts the whole map. lp stays visible until finish,
     * response or failure, and each of those dismisses it only while the activity is not
     * finishing.
     */
    private void sendGoods(String goodsId, String goodsUrll, int position) {

        Map<String, String> map = giftsMap;
        map.put("goodsId", goodsId);

        lp.setMessage(activity.getString(R.string.loading13));
        lp.show();

        manager.sendStringByPostMethod(activity, map, new OKManager.Func4() {
            @Override
            public void onFinish() {
                if (lp != null) {
                    if (!activity.isFinishing()) lp.dismiss();
                }
            }

            @Override
            public void onResponse(JSONObject object) {
                if (lp != null) {
                    if (!activity.isFinishing()) lp.dismiss();
                }

                try {
                    JSONObject object1 = new JSONObject(object.getString("result"));
                    // Here retCode is read with getString rather than getInt; both forms compare
                    // equal to "0" for a numeric zero.
                    String retCode = object1.getString("retCode") + "";
                    if ("0".equals(retCode)) {
                        // On success the picker closes and the price is subtracted locally instead
                        // of refetching the balance, e.g. 1250 minus an amount of 500 leaves 750,
                        // shown as 7.5.
                        ToastUtils.show(activity, "赠送成功");
                        dialog.dismiss();
                        countMoney = countMoney - Integer.parseInt(goodsToHostModels.get(select).getAmount());
                        if (rechargeDialog != null) {
                            rechargeDialog.setMoney(countMoney);
                        }
                        mTvBalance.setText(countMoney / 100.0 + "");




                        // With no SVGA view, the gift icon is loaded into ivGetGoods and flown up
                        // the screen; with one, the listener receives the selected model to handle
                        // the display itself.
                        if (svgaImageView == null) {
                            if (ivGetGoods != null) {

                                ImageLoadUtil.loadImage(goodsUrll, ivGetGoods);
                                ivGetGoods.setVisibility(View.VISIBLE);
                                picMove(ivGetGoods);
                            }
                        } else {
                            if (listener != null) {
                                listener.giftsSuccessListener(goodsToHostModels.get(select));
                            }
                        }
                        // Posts a gift chat message to the recipient stored in giftsMap, carrying
                        // the icon URL and chatType.
                        Utils.sendGiftContent(activity, giftsMap.get("anchorId"), giftsMap.get("nick"), giftsMap.get("avatarUrl"), goodsUrll, "", chatType);

                    } else if ("-917".equals(retCode)) {
                        if (rechargeDialog == null) {
                            rechargeDialog = new RechargeDialog(activity, countMoney);
                        }
                        rechargeDialog.setEventType(eventType);
                        rechargeDialog.showDialog();
                    } else {
                        ToastUtils.show(activity, object1.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String str) {
                if (lp != null) {
                    if (!activity.isFinishing()) {
                        lp.dismiss();
                    }
                }

            }
        });
    }

    /**
     * Runs three phases: A rises from 0 to minus half the screen height; then B and C double the
     * scale together; then D, E and F rise to minus the full height while scaling back to 1.
     * setDuration applies 1500 ms to each child, so the whole run lasts about 4500 ms. The end
     * listener resets translation and scale and hides the view, so the next send starts from a
     * clean state.
     */
    private void picMove(ImageView ivGetGoods) {

        ObjectAnimator animatorA = ObjectAnimator.ofFloat(ivGetGoods, "translationY", 0, -AppRunData.SCREEN_HEIGHT / 2);
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(ivGetGoods, "scaleX", 1, 2);
        ObjectAnimator animatorC = ObjectAnimator.ofFloat(ivGetGoods, "scaleY", 1, 2);
        ObjectAnimator animatorD = ObjectAnimator.ofFloat(ivGetGoods, "translationY", -AppRunData.SCREEN_HEIGHT / 2, -AppRunData.SCREEN_HEIGHT);
        ObjectAnimator animatorE = ObjectAnimator.ofFloat(ivGetGoods, "scaleX", 2, 1);
        ObjectAnimator animatorF = ObjectAnimator.ofFloat(ivGetGoods, "scaleY", 2, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivGetGoods.setTranslationX(0);
                ivGetGoods.setTranslationY(0);
                ivGetGoods.setScaleX(1);
                ivGetGoods.setScaleY(1);
                ivGetGoods.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Chained play calls fix the order: A before B, B with C, C before D, D with E, and E with
        // F.
        animatorSet.play(animatorA).before(animatorB);
        animatorSet.play(animatorB).with(animatorC);
        animatorSet.play(animatorC).before(animatorD);
        animatorSet.play(animatorD).with(animatorE);
        animatorSet.play(animatorE).with(animatorF);
        animatorSet.setDuration(1500);
        animatorSet.start();

    }

    /**
     * Called from MyAdapter.instantiateItem. It tags each layout that has a matching catalogue
     * entry with its index; a tap stores that index in ii and highlights only the tapped layout.
     */
    private void onClickGoods() {
        for (int i = 0; i < linearLayouts.size(); i++) {
            if (i < goodsToHostModels.size()) {
                linearLayouts.get(i).setTag(i);

                linearLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ii = (int) view.getTag();
                        for (int i = 0; i < linearLayouts.size(); i++) {
                            linearLayouts.get(i).setBackgroundResource(R.drawable.bg_gift_unselect);
                        }
                        linearLayouts.get(ii).setBackgroundResource(R.drawable.bg_gift_select);

                    }
                });
            }

        }
    }

    /**
     * Posts apiId 8019 with the anchorId held in giftsMap at construction. On retCode 0 it parses
     * the top-level items string into GoodsToHostModel objects with Gson. select is not reset, so
     * the previous index stays highlighted if it is still in range.
     */
    private void getGoodsData() {

        Map map = new WeakHashMap();
        map.put("apiId", "8019");
        map.put("toUserId", giftsMap.get("anchorId"));
        manager.sendStringByPostMethod(activity, map, new OKManager.Func4() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(JSONObject object) {

                try {
                    JSONObject object1 = new JSONObject(object.getString("result"));
                    String retCode = object1.getInt("retCode") + "";
                    if ("0".equals(retCode)) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<GoodsToHostModel>>() {
                        }.getType();
                        // Replaces the list reference rather than filling it; the adapter reads
                        // the field on each call, so notifyDataSetChanged makes it see the new
                        // list.
                        goodsToHostModels = gson.fromJson(object.getString("items"), type);

                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String str) {

            }
        });

    }

    /**
     * Lets the caller push a balance; it has the same effect as a successful getMoneyData
     * response.
     */
    public void setMoney(Integer gold_number) {
        countMoney = gold_number;
        mTvBalance.setText(countMoney / 100.0 + "");
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeDialog(activity, countMoney);
        } else {
            rechargeDialog.setMoney(countMoney);
        }
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Caches the four views of one gv_item cell and is stored in that cell's tag, so recycled
     * views skip findViewById.
     */
    public class ViewHold {
        LinearLayout ll_Goods1;
        ImageView iv_Goods1;
        TextView tv_goods1_price;
        TextView tv_Goods1;
    }

    /**
     * Backs the grid directly with goodsToHostModels; the count follows the list's current size.
     */
    private class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsToHostModels.size();
        }

        @Override
        public Object getItem(int i) {
            return goodsToHostModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHold holder = null;
            if (view == null) {
                view = View.inflate(activity, R.layout.gv_item, null);

                holder = new ViewHold();
                holder.ll_Goods1 = view.findViewById(R.id.ll_Goods1);
                holder.iv_Goods1 = view.findViewById(R.id.iv_Goods1);
                holder.tv_goods1_price = view.findViewById(R.id.tv_goods1_price);
                holder.tv_Goods1 = view.findViewById(R.id.tv_Goods1);

                view.setTag(holder);
            } else {
                holder = (ViewHold) view.getTag();
            }

            ImageLoadUtil.loadImage(goodsToHostModels.get(i).getGoodsIconUrl(), holder.iv_Goods1, R.mipmap.ic_launcher);
            holder.tv_goods1_price.setText(Integer.parseInt(goodsToHostModels.get(i).getAmount()) / 100.0 + "");
            holder.tv_Goods1.setText(goodsToHostModels.get(i).getGoodsName());
            if (i == select && goodsToHostModels.size() != 0) {
                holder.ll_Goods1.setBackgroundResource(R.drawable.bg_gift_select);
            } else {
                holder.ll_Goods1.setBackgroundResource(R.drawable.bg_gift_unselect);
            }

            // The click listener needs an effectively final reference, and holder is assigned in
            // two branches, so it is copied here.
            ViewHold finalHolder = holder;
            holder.ll_Goods1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    select = i;
                    finalHolder.ll_Goods1.setBackgroundResource(R.drawable.bg_gift_select);
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }


    /**
     * Pages the catalogue eight items at a time. getCount rounds up: 17 items gives 17 % 8 = 1 >
     * 0, so 17 / 8 + 1 = 3 pages.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return goodsToHostModels.size() % 8 > 0 ? goodsToHostModels.size() / 8 + 1 : goodsToHostModels.size() / 8;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page appends its eight views to the shared lists, so list index i matches
            // catalogue index i only when pages are instantiated in order from 0. Slots from
            // position * 8 onward get an icon and price with the name hidden, or are made
            // invisible past the catalogue end. Page 0 highlights its first slot.
            View v = View.inflate(activity, R.layout.goodsviewpager_layout, null);

            textViews.add(v.findViewById(R.id.tv_Goods1));
            textViews.add(v.findViewById(R.id.tv_Goods2));
            textViews.add(v.findViewById(R.id.tv_Goods3));
            textViews.add(v.findViewById(R.id.tv_Goods4));
            textViews.add(v.findViewById(R.id.tv_Goods5));
            textViews.add(v.findViewById(R.id.tv_Goods6));
            textViews.add(v.findViewById(R.id.tv_Goods7));
            textViews.add(v.findViewById(R.id.tv_Goods8));

            textViews1.add(v.findViewById(R.id.tv_goods1_price));
            textViews1.add(v.findViewById(R.id.tv_goods2_price));
            textViews1.add(v.findViewById(R.id.tv_goods3_price));
            textViews1.add(v.findViewById(R.id.tv_goods4_price));
            textViews1.add(v.findViewById(R.id.tv_goods5_price));
            textViews1.add(v.findViewById(R.id.tv_goods6_price));
            textViews1.add(v.findViewById(R.id.tv_goods7_price));
            textViews1.add(v.findViewById(R.id.tv_goods8_price));

            imageViews.add(v.findViewById(R.id.iv_Goods1));
            imageViews.add(v.findViewById(R.id.iv_Goods2));
            imageViews.add(v.findViewById(R.id.iv_Goods3));
            imageViews.add(v.findViewById(R.id.iv_Goods4));
            imageViews.add(v.findViewById(R.id.iv_Goods5));
            imageViews.add(v.findViewById(R.id.iv_Goods6));
            imageViews.add(v.findViewById(R.id.iv_Goods7));
            imageViews.add(v.findViewById(R.id.iv_Goods8));

            linearLayouts.add(v.findViewById(R.id.ll_Goods1));
            linearLayouts.add(v.findViewById(R.id.ll_Goods2));
            linearLayouts.add(v.findViewById(R.id.ll_Goods3));
            linearLayouts.add(v.findViewById(R.id.ll_Goods4));
            linearLayouts.add(v.findViewById(R.id.ll_Goods5));
            linearLayouts.add(v.findViewById(R.id.ll_Goods6));
            linearLayouts.add(v.findViewById(R.id.ll_Goods7));
            linearLayouts.add(v.findViewById(R.id.ll_Goods8));


            for (int i = position * 8; i < linearLayouts.size(); i++) {
                if (i < goodsToHostModels.size()) {

                    ImageLoadUtil.loadImage(goodsToHostModels.get(i).getGoodsIconUrl(), imageViews.get(i), R.mipmap.ic_launcher);
                    textViews.get(i).setVisibility(View.GONE);


                    textViews1.get(i).setText(Integer.parseInt(goodsToHostModels.get(i).getAmount()) / 100.0 + "");
                } else {
                    linearLayouts.get(i).setVisibility(View.INVISIBLE);
                }

            }
            if (position == 0) {
                linearLayouts.get(0).setBackgroundResource(R.drawable.bg_gift_select);
            }

            onClickGoods();

            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * giftsSuccessListener receives the sent model after a successful send when an SVGA view is
     * set.
     */
    public interface GiftsListener {
        void giftsSuccessListener(GoodsToHostModel goodsToHostModels);

        void showBecomeMemberView();
    }


}
